/*
 * Runs the shared push with isTest false, which selects PushHumanHandler, then prints a context
 * page URL built from the returned job id when one is present.
 */
package co.bribetix.tasks;

import co.bribetix.Utils;
import co.bribetix.models.response.PushResponse;

import java.io.IOException;

import org.gradle.api.tasks.TaskAction;

public class PushHumanTask extends PushTask {
    @TaskAction
    public void doTask() throws IOException {
        final PushResponse pr = super.doTask(false);
        if (pr.getJobId() != null) {
            System.out.println(getContextPageUrl(pr.getJobId()));
        }
    }


    private String getContextPageUrl(String jobId) {
        return Utils.getFrontendUrl(config.development) + "/context?job_id=" + jobId;
    }

}
