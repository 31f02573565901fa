package co.bribetix;

import co.bribetix.models.file.FileConfig;
import co.bribetix.models.file.FileData;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * File and HTTP helpers shared by the tasks and handlers; all text is UTF-8.
 */
public class Utils {
    /**
     * The development URLs point to this machine: backend on port 4000, frontend on port 3000.
     */
    private static final String BACKEND_URL = "https://api.bribetix.co/";
    private static final String DEVELOPMENT_BACKEND_URL = "http://localhost:4000/";
    private static final String FRONTEND_URL = "https://bribetix.co";
    private static final String DEVELOPMENT_FRONTEND_URL = "http://localhost:3000";

    /**
     * Bytes that are not valid UTF-8 become replacement characters rather than an error.
     */
    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /**
     * Creates missing parent folders, so a target file for a new language can be written.
     */
    public static void writeToFile(String path, String content) throws IOException {
        // Made absolute so getParent is never null for a bare name such as "strings.xml";
        // createDirectories would fail on null.
        Path file = Paths.get(path).toAbsolutePath();
        Files.createDirectories(file.getParent());
        // An existing file is truncated and overwritten.
        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    public static void writeToRelativeFile(String path, String content) throws IOException {
        // A relative path resolves against the process's working directory.
        writeToFile(new File(path).getAbsolutePath(), content);
    }

    public static FileData readFileData(FileConfig fileConfig) throws IOException {
        return new FileData(fileConfig.language, readFile(fileConfig.filePath));
    }

    /**
     * The same for the other version's file classes in this package.
     */
    static co.bribetix.FileData readFileData(co.bribetix.FileConfig fileConfig) throws IOException {
        return new co.bribetix.FileData(fileConfig.language, readFile(fileConfig.filePath));
    }

    /**
     * Keeps the order of fileConfigs; the first unreadable file throws, and no partial list is
     * returned.
     */
    public static List<FileData> readFilesData(List<FileConfig> fileConfigs) throws IOException {
        List<FileData> filesData = new ArrayList<>();
        for (FileConfig fileConfig : fileConfigs) {
            filesData.add(readFileData(fileConfig));
        }
        return filesData;
    }

    /**
     * A POST connection ready for a JSON request body.
     */
    public static HttpURLConnection setupConnection(boolean development) throws IOException {
        URL url = new URL(development ? DEVELOPMENT_BACKEND_URL : BACKEND_URL);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Without this, getOutputStream throws, and no request body can be sent.
        urlConnection.setDoOutput(true);
        return urlConnection;
    }

    public static String getFrontendUrl(boolean development) {
        return development ? DEVELOPMENT_FRONTEND_URL : FRONTEND_URL;
    }

    /**
     * Always closes os, even when writing fails.
     */
    public static void sendRequest(JsonObject payload, OutputStream os) throws IOException {
        try {
            os.write(payload.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            os.close();
        }
    }

    public static String readResponse(HttpURLConnection urlConnection) throws IOException {
        // HttpURLConnection throws here for HTTP statuses of 400 and above, so error bodies are
        // never read by this method.
        try (InputStream is = urlConnection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            // Decoded once at the end, so a multi-byte character split across two reads is not
            // broken.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
