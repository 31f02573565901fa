/*
 * Gradle task that downloads translations. The constructor loads the config when the task is
 * created. doTask reads the source file, opens a connection and hands both to PullHandler.pull; if
 * files come back, it writes them to the target paths.
 */
package co.bribetix;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import org.gradle.api.DefaultTask;
import org.gradle.api.GradleException;
import org.gradle.api.tasks.TaskAction;

class PullTask extends DefaultTask {
    private Config config;
    /**
     * This is set only when loading the config fails; doTask throws it at that point.
     */
    private GradleException loadError;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * A load error leaves config null and fails the task when it runs, with the cause.
     */
    @Inject
    public PullTask() {
        // A relative CONFIG_FILE_PATH resolves against the JVM working directory.
        String path = new File(LangPlugin.CONFIG_FILE_PATH).getAbsolutePath();
        try {
            setConfig(new Config().load(path));
        } catch (Exception e) {
            // Throwing here would stop the plugin from applying; the task throws this when run.
            loadError = new GradleException("Could not load " + path + ": " + e, e);
        }
    }

    @TaskAction
    public void doTask() {
        if (config == null) throw loadError;
        try {
            FileData sourceFileData = Utils.readFileData(config.sourceFile);
            // Only the single source file is sent, as a one-element array.
            String[] fileContents = new String[]{sourceFileData.getFile()};
            HttpURLConnection urlConnection = Utils.setupConnection(config.development);
            OutputStream os = urlConnection.getOutputStream();

            PullHandler pullHandler = new PullHandler();
            List<FileData> fileDataList = pullHandler.pull(os, urlConnection, fileContents, config.getOriginalLanguage(), config.getApiKey());
            if (fileDataList == null) {
                // Returning here leaves the build successful; the API errors were only printed.
                return;
            }

            pullHandler.writeFiles(fileDataList, config.getTargetFiles());

        } catch (IOException ex) {
            // I/O failures fail the build with the cause attached.
            throw new GradleException(ex.toString(), ex);
        }
    }
}
