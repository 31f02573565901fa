package co.bribetix.tasks;

import co.bribetix.LangPlugin;
import co.bribetix.models.file.Config;

import java.io.File;

import javax.inject.Inject;

import org.gradle.api.DefaultTask;
import org.gradle.api.GradleException;

/**
 * Base of the tasks that need langapiconfig.json. The config is read when the task is created, as
 * the plugin is applied; a missing or bad file leaves config null and fails the task when it runs,
 * so the plugin still applies and initialize can write the file.
 */
public class ConfigTask extends DefaultTask {
    protected Config config;
    /**
     * Set only when loading threw, and then config stays null.
     */
    protected GradleException loadError;

    @Inject
    public ConfigTask() {
        // Resolved against the process's working directory.
        String path = new File(LangPlugin.CONFIG_FILE_PATH).getAbsolutePath();
        try {
            // Catching every Exception keeps any load failure, not just IOException, out of the
            // constructor.
            config = new Config().load(path);
        } catch (Exception e) {
            // Throwing here would stop the plugin from applying; the task throws this when run.
            loadError = new GradleException("Could not load " + path + ": " + e, e);
        }
    }
}
