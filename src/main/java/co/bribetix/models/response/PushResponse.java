/*
 * Holds the reply to a push request: returned translation texts, a job id and an optional status
 * error, alongside the GraphQL errors kept by the parent type. The error checks merge both
 * sources, so callers see one failure signal.
 */
package co.bribetix.models.response;

import co.bribetix.models.TranslationText;
import co.bribetix.models.api.GraphQLAPIResponse;
import co.bribetix.models.api.StatusCode;

import java.util.List;

public class PushResponse extends GraphQLAPIResponse {
    private List<TranslationText> translationTexts;
    private StatusCode error;
    private String jobId;

    public List<TranslationText> getTranslationTexts() {
        return translationTexts;
    }

    public void setTranslationTexts(List<TranslationText> translationTexts) {
        this.translationTexts = translationTexts;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public StatusCode getError() {
        return error;
    }

    public void setError(StatusCode error) {
        this.error = error;
    }

    @Override
    public boolean hasError() {
        return error != null || super.hasError();
    }

    @Override
    public String fullError() {
        // The status error and then the parent's full error are appended, each followed by a
        // newline; with neither present the result is an empty string.
        String error = "";
        if (this.getError() != null) error += this.getError() + "\n";
        if (super.hasError()) error += super.fullError() + "\n";
        return error;
    }
}
