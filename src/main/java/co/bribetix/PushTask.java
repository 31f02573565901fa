package co.bribetix;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.inject.Inject;

import org.gradle.api.DefaultTask;
import org.gradle.api.GradleException;
import org.gradle.api.tasks.TaskAction;

/**
 * Gradle task that uploads the source strings file for translation.
 */
class PushTask extends DefaultTask {
    private Config config;
    private GradleException loadError;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * The config is read when the task is created; a missing or bad file fails the task when it
     * runs, with the cause.
     */
    @Inject
    public PushTask() {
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
            String[] fileContents = new String[]{sourceFileData.getFile()};
            HttpURLConnection urlConnection = Utils.setupConnection(config.development);
            OutputStream os = urlConnection.getOutputStream();

            PushHandler pushHandler = new PushHandler();
            // Every language listed under languages is requested, even when several share one
            // target path.
            pushHandler.push(os, urlConnection, config.getTargetLanguages().toArray(new String[0]), fileContents, config.getOriginalLanguage(), config.getApiKey());
        } catch (IOException ex) {
            throw new GradleException(ex.toString(), ex);
        }
    }
}
