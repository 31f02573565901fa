package co.bribetix.tasks;

import co.bribetix.LangPlugin;
import co.bribetix.models.file.Config;

import java.io.File;

import javax.inject.Inject;

import org.gradle.api.DefaultTask;

/**
 * Base of the tasks that need langapiconfig.json. The config is read when the task is created, as
 * the plugin is applied; a missing or bad file leaves config null, so the plugin still applies and
 * initialize can write the file.
 */
public class ConfigTask extends DefaultTask {
    protected Config config;

    @Inject
    public ConfigTask() {
        String path = new File(LangPlugin.CONFIG_FILE_PATH).getAbsolutePath();
        try {
            config = new Config().load(path);
        } catch (Exception e) {}
    }
}
