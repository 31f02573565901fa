package co.bribetix;

import java.util.List;

/**
 * Response to the pull query: its status and translated files, or only GraphQL errors when the
 * data field was missing or null.
 */
class PullResponse extends GraphQLAPIResponse {
    private String message;
    private int code;
    private List<FileData> files;

    /**
     * Gson can build the object through this no-argument constructor and then set the fields from
     * the JSON.
     */
    public PullResponse() {

    }

    public PullResponse(String message, int code, List<FileData> files) {
        this.message = message;
        this.code = code;
        this.files = files;
    }

    /**
     * Null when the response carried only GraphQL errors, so check the errors before reading this.
     */
    public List<FileData> getFiles() {
        return this.files;
    }
}
