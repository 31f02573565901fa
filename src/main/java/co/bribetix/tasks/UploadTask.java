/*
 * Gradle task that reads the source file and every configured target file, then passes them with
 * the API key to UploadHandler over a fresh connection; unlike pull and push, it sends no language
 * codes.
 */
package co.bribetix.tasks;

import co.bribetix.Utils;
import co.bribetix.handlers.UploadHandler;
import co.bribetix.models.file.FileData;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.gradle.api.tasks.TaskAction;

public class UploadTask extends ConfigTask {
    @TaskAction
    public void doTask() throws IOException {
        // The stored load error is thrown when config is null, before any file is read.
        if (config == null) throw loadError;
        FileData sourceFileData = Utils.readFileData(config.sourceFile);
        List<FileData> targetFilesData = Utils.readFilesData(config.targetFiles);

        HttpURLConnection urlConnection = Utils.setupConnection(config.development);
        OutputStream os = urlConnection.getOutputStream();

        UploadHandler uploadHandler =  new UploadHandler();
        uploadHandler.upload(os, urlConnection, sourceFileData, targetFilesData, config.getApiKey());
    }
}
