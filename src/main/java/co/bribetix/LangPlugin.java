/*
 * Registers the plugin's five Gradle tasks on the project it is applied to, mapping each command
 * name to its task class; the config file name is shared as a constant.
 */
package co.bribetix;

import co.bribetix.tasks.InitTask;
import co.bribetix.tasks.PullTask;
import co.bribetix.tasks.PushHumanTask;
import co.bribetix.tasks.PushMachineTask;
import co.bribetix.tasks.UploadTask;

import org.gradle.api.Plugin;
import org.gradle.api.Project;

public class LangPlugin implements Plugin<Project> {

    public static final String CONFIG_FILE_PATH = "langapiconfig.json";

    @Override
    public void apply(Project project) {
        // Gradle's create rejects a task name already taken in the project.
        project.getTasks().create("push", PushMachineTask.class);
        project.getTasks().create("pushHuman", PushHumanTask.class);
        project.getTasks().create("pull", PullTask.class);
        project.getTasks().create("initialize", InitTask.class);
        project.getTasks().create("upload", UploadTask.class);
    }
}
