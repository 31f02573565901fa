/*
 * Gradle task that asks InitHandler for a config object, pretty-prints it with Gson and writes it
 * to the plugin's relative config path.
 */
package co.bribetix.tasks;

import co.bribetix.LangPlugin;
import co.bribetix.Utils;
import co.bribetix.handlers.InitHandler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;

import javax.inject.Inject;

import org.gradle.api.DefaultTask;
import org.gradle.api.GradleException;
import org.gradle.api.tasks.TaskAction;

public class InitTask extends DefaultTask {

    @Inject
    public InitTask() {
    }

    @TaskAction
    public void doTask() {

        try {
            InitHandler initHandler = new InitHandler();
            JsonObject config = initHandler.init();

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Utils.writeToRelativeFile(LangPlugin.CONFIG_FILE_PATH, gson.toJson(config));
            System.out.println("created langapiconfig.json");

        } catch (IOException ex) {
            // An IOException from the handler or the file write is rethrown as a GradleException,
            // so the build stops with the original cause attached.
            throw new GradleException(ex.toString(), ex);
        }
    }
}
