package co.bribetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import co.bribetix.models.file.Config;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plugin's tasks through Gradle itself, as a user does, against the stand-in server in
 * stubs/ on port 4000.
 */
public class LangPluginTest {
    /**
     * The &amp; checks that an escaped entity comes back still escaped in the written translation,
     * not as a bare ampersand.
     */
    private static final String SOURCE_STRINGS = "<resources>\n"
            + "    <string name=\"app_name\">My App</string>\n"
            + "    <string name=\"greeting\">Hello &amp; welcome</string>\n"
            + "</resources>\n";

    /**
     * One server serves every test and keeps translations per API key for its whole life, so tests
     * that share a key see each other's stored strings.
     */
    private static Process server;

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the server's source file directly, which needs Java 11 or later. The three
        // arguments are the only API keys it accepts. The relative paths require the tests to run
        // from the project root with target/ already present.
        server = new ProcessBuilder(javaCommand(), "-cp", jarOf(Gson.class), "stubs/TranslationServer.java",
                "push-key", "human-key", "upload-key")
                .redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
        // Polls up to 120 times at 250 ms, about 30 seconds, and fails at once if the server
        // process has died.
        for (int i = 0; i < 120; i++) {
            try (Socket socket = new Socket("127.0.0.1", 4000)) {
                return;
            } catch (IOException notYet) {
                assertTrue("the stand-in server stopped", server.isAlive());
                Thread.sleep(250);
            }
        }
        throw new AssertionError("the stand-in server did not start");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void initializeWritesAConfigThatLoads() throws Exception {
        File app = appFolder();
        // Runs in a folder with no langapiconfig.json yet.
        assertEquals(0, gradle(app, "initialize").exitCode);

        Config config = new Config().load(new File(app, "langapiconfig.json").getPath());
        assertEquals("YOUR_API_KEY", config.getApiKey());
        assertEquals("en", config.getOriginalLanguage());
        assertEquals(1, config.getTargetFiles().size());
    }

    @Test
    public void pushThenPullWritesMachineTranslationsOfListedLanguagesOnly() throws Exception {
        File app = appFolder();
        writeConfig(app, "push-key", "fr", "de");
        assertEquals(0, gradle(app, "push").exitCode);
        assertEquals(0, gradle(app, "pull").exitCode);

        for (String language : new String[]{"fr", "de"}) {
            String strings = read(app, "res/values-" + language + "/strings.xml");
            // The server's machine translation is "[language] original text".
            assertTrue(strings, strings.contains(">[" + language + "] My App</string>"));
            assertTrue(strings, strings.contains(">[" + language + "] Hello &amp; welcome</string>"));
        }

        // The server still has German, but a config without it gets no German file.
        Files.delete(new File(app, "res/values-de/strings.xml").toPath());
        // The rewritten config lists only French.
        writeConfig(app, "push-key", "fr");
        assertEquals(0, gradle(app, "pull").exitCode);
        assertFalse(new File(app, "res/values-de/strings.xml").exists());
    }

    @Test
    public void pushHumanPrintsTheJobsContextPage() throws Exception {
        File app = appFolder();
        writeConfig(app, "human-key", "fr");
        GradleRun run = gradle(app, "pushHuman");

        assertEquals(run.output, 0, run.exitCode);
        // (?s) lets .* cross the line breaks in Gradle's output; the URL is the development
        // frontend with the returned job id.
        assertTrue(run.output, run.output.matches("(?s).*http://localhost:3000/context\\?job_id=\\S+.*"));
    }

    @Test
    public void uploadThenPullBringsBackTheUploadedTranslations() throws Exception {
        File app = appFolder();
        writeConfig(app, "upload-key", "fr");
        File french = new File(app, "res/values-fr/strings.xml");
        french.getParentFile().mkdirs();
        write(french, "<resources><string name=\"app_name\">Mon Appli</string></resources>");
        assertEquals(0, gradle(app, "upload").exitCode);

        Files.delete(french.toPath());
        assertEquals(0, gradle(app, "pull").exitCode);
        String strings = read(app, "res/values-fr/strings.xml");
        assertTrue(strings, strings.contains(">Mon Appli</string>"));
        // upload-key never pushed anything, so the server holds no French greeting to return.
        assertFalse(strings, strings.contains("greeting"));
    }

    @Test
    public void pushFailsShowingTheServersError() throws Exception {
        File app = appFolder();
        // Not among the keys the server was started with.
        writeConfig(app, "unknown-key", "fr");
        GradleRun wrongKey = gradle(app, "push");
        assertNotEquals(0, wrongKey.exitCode);
        assertTrue(wrongKey.output, wrongKey.output.contains("UNAUTHENTICATED: invalid API key"));

        // With no languages, the error comes inside the push payload as a status code, so it
        // prints as "400: message".
        writeConfig(app, "push-key");
        GradleRun noLanguages = gradle(app, "push");
        assertNotEquals(0, noLanguages.exitCode);
        assertTrue(noLanguages.output, noLanguages.output.contains("400: no target languages requested"));
    }

    /**
     * A folder whose build.gradle puts this build's classes and gson on the buildscript class path
     * and applies the plugin by its id, with an English strings file.
     */
    private File appFolder() throws Exception {
        File app = temporaryFolder.newFolder();
        // This holds the plugin classes and Gson needed to apply the plugin by its id.
        write(new File(app, "build.gradle"), "buildscript {\n"
                + "    dependencies {\n"
                + "        classpath files('" + jarOf(LangPlugin.class) + "', '" + jarOf(Gson.class) + "')\n"
                + "    }\n"
                + "}\n"
                + "apply plugin: 'co.bribetix.lang'\n");
        new File(app, "res/values").mkdirs();
        write(new File(app, "res/values/strings.xml"), SOURCE_STRINGS);
        return app;
    }

    private static void writeConfig(File app, String apiKey, String... languages) throws IOException {
        JsonObject config = new JsonObject();
        config.addProperty("originalLanguage", "en");
        config.addProperty("originalSourceFile", "res/values/strings.xml");
        config.addProperty("apiKey", apiKey);
        // Sends requests to localhost:4000, where the test server listens.
        config.addProperty("development", true);
        JsonArray targetFiles = new JsonArray();
        for (String language : languages) {
            JsonObject targetFile = new JsonObject();
            targetFile.addProperty("targetLanguage", language);
            targetFile.addProperty("targetSourceFile", "res/values-" + language + "/strings.xml");
            targetFiles.add(targetFile);
        }
        config.add("languages", targetFiles);
        write(new File(app, "langapiconfig.json"), config.toString());
    }

    private static GradleRun gradle(File app, String task) throws Exception {
        // Needs a gradle executable on the PATH.
        Process process = new ProcessBuilder("gradle", "--no-daemon", task)
                .directory(app).redirectErrorStream(true).start();
        GradleRun run = new GradleRun();
        // Output is read fully before waitFor, because a full pipe would block Gradle and waitFor
        // would never return.
        run.output = new String(readAll(process), StandardCharsets.UTF_8);
        run.exitCode = process.waitFor();
        return run;
    }

    private static byte[] readAll(Process process) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = process.getInputStream().read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    private static String jarOf(Class<?> type) throws Exception {
        // The location may be a classes folder rather than a jar, and files() accepts both.
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    private static String javaCommand() {
        // The same Java that runs the tests, so the server runs on the same version.
        return new File(System.getProperty("java.home"), "bin/java").getPath();
    }

    private static String read(File app, String path) throws IOException {
        return new String(Files.readAllBytes(new File(app, path).toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String content) throws IOException {
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static class GradleRun {
        int exitCode;
        String output;
    }
}
