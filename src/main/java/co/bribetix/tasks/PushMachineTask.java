/*
 * Runs the shared push with isTest true, selecting PushMachineHandler, and ignores the result.
 */
package co.bribetix.tasks;

import java.io.IOException;

import org.gradle.api.tasks.TaskAction;

public class PushMachineTask extends PushTask {
    @TaskAction
    public void doTask() throws IOException {
        super.doTask(true);
    }
}
