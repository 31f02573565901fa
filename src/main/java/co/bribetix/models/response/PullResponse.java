package co.bribetix.models.response;

import co.bribetix.models.api.GraphQLAPIResponse;
import co.bribetix.models.file.ResourceFile;

import java.util.List;

/**
 * Response to the pull query: the translated files, or only GraphQL errors when the data field was
 * null.
 */
public class PullResponse extends GraphQLAPIResponse {
    private List<ResourceFile> resourceFiles;

    public PullResponse() {
    }

    public PullResponse(List<ResourceFile> resourceFiles) {
        this.resourceFiles = resourceFiles;
    }

    /**
     * Null when the data field was null and only errors came back, so check the errors first.
     */
    public List<ResourceFile> getResourceFiles() {
        return resourceFiles;
    }
}
