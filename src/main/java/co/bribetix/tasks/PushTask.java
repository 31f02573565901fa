/*
 * Shared push flow for the human and machine tasks: it reads the source file, opens a connection,
 * and sends every configured target language with the source content through one handler.
 */
package co.bribetix.tasks;

import co.bribetix.Utils;
import co.bribetix.handlers.PushHandler;
import co.bribetix.handlers.PushHumanHandler;
import co.bribetix.handlers.PushMachineHandler;
import co.bribetix.models.file.FileData;
import co.bribetix.models.response.PushResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

class PushTask extends ConfigTask {
    PushResponse doTask(boolean isTest) throws IOException {
        if (config == null) throw loadError;
        FileData sourceFileData = Utils.readFileData(config.sourceFile);
        String[] fileContents = new String[]{sourceFileData.getFile()};

        HttpURLConnection urlConnection = Utils.setupConnection(config.development);
        OutputStream os = urlConnection.getOutputStream();

        // isTest picks the handler: true uses PushMachineHandler and false uses PushHumanHandler,
        // and both run through the same push call.
        PushHandler pushHandler = isTest ? new PushMachineHandler() : new PushHumanHandler();

        return pushHandler.push(os, urlConnection, config.getTargetLanguages().toArray(new String[0]), fileContents, config.getOriginalLanguage(), config.getApiKey());
    }
}
