/*
 * Gradle task that reads the configured source file, sends its content over a fresh connection,
 * and writes the files returned through PullHandler into the configured target files. It relies on
 * config loaded by ConfigTask.
 */
package co.bribetix.tasks;

import co.bribetix.Utils;
import co.bribetix.handlers.PullHandler;
import co.bribetix.models.file.FileData;
import co.bribetix.models.response.PullResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.gradle.api.tasks.TaskAction;

public class PullTask extends ConfigTask {
    @TaskAction
    public void doTask() throws IOException {
        // When config failed to load, the stored load error is thrown so the task stops before any
        // file or network access.
        if (config == null) throw loadError;
        FileData sourceFileData = Utils.readFileData(config.sourceFile);
        // The source file's content is sent; the server returns translations of it.
        String[] fileContents = new String[]{sourceFileData.getFile()};

        HttpURLConnection urlConnection = Utils.setupConnection(config.development);
        OutputStream os = urlConnection.getOutputStream();

        PullHandler pullHandler =  new PullHandler();
        PullResponse pr = pullHandler.pull(os, urlConnection, fileContents, config.getOriginalLanguage(), config.getApiKey());
        pullHandler.writeFiles(pr, config.getTargetFiles());

    }

}
