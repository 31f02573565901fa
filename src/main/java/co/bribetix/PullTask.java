package co.bribetix;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import org.gradle.api.DefaultTask;
import org.gradle.api.tasks.TaskAction;

/**
 * Gradle task that pulls translations and overwrites each target file.
 */
class PullTask extends DefaultTask {
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Load errors are swallowed, leaving config null; doTask then throws NullPointerException
     * instead of a clear message.
     */
    @Inject
    public PullTask() {
        String path = new File("langapiconfig.json").getAbsolutePath();
        try {
            Config config = new Config().load(path);
            setConfig(config);
        } catch (Exception e) {}
    }

    @TaskAction
    public void doTask() {
        try {
            FileData sourceFileData = Utils.readFileData(config.sourceFile);
            String[] fileContents = new String[]{sourceFileData.getFile()};
            // The request is written through this connection's stream before its response is read.
            HttpURLConnection urlConnection = Utils.setupConnection(config.development);
            OutputStream os = urlConnection.getOutputStream();

            PullHandler pullHandler = new PullHandler();
            List<FileData> fileDataList = pullHandler.pull(os, urlConnection, fileContents, config.getOriginalLanguage(), config.getApiKey());
            // The server reported errors, already printed, so no files are written.
            if (fileDataList == null) {
                return;
            }

            pullHandler.writeFiles(fileDataList, config.getTargetFiles());

        } catch (IOException ex) {
            System.out.println(ex.toString());
        }
    }
}
