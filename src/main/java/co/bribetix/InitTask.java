/*
 * Gradle task that writes the InitHandler template, pretty-printed, to LangPlugin.CONFIG_FILE_PATH
 * so the user can fill it in before running push or pull.
 */
package co.bribetix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;

import javax.inject.Inject;

import org.gradle.api.DefaultTask;
import org.gradle.api.GradleException;
import org.gradle.api.tasks.TaskAction;

class InitTask extends DefaultTask {
    @Inject
    public InitTask  () {}

    @TaskAction
    public void doTask() {
        try {

            InitHandler initHandler = new InitHandler();
            JsonObject config = initHandler.init();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            Utils.writeToFile(LangPlugin.CONFIG_FILE_PATH, gson.toJson(config));
        } catch (IOException ex) {
            // Wrapping the exception in GradleException fails the build with the I/O cause
            // attached.
            throw new GradleException(ex.toString(), ex);
        }
    }
}
