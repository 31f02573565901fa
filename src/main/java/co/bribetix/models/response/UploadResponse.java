/*
 * Wraps the status object returned by an upload; it stays null when the reply had no data, and
 * then only GraphQL errors are set.
 */
package co.bribetix.models.response;

import co.bribetix.models.api.GraphQLAPIResponse;
import co.bribetix.models.api.StatusCode;

public class UploadResponse extends GraphQLAPIResponse {
    private StatusCode status;

    public UploadResponse(){

    }

    public UploadResponse(StatusCode statusCode){
        this.status = statusCode;
    }

    public StatusCode getCode() {
        return status;
    }

    public void setCode(StatusCode code) {
        this.status = code;
    }
}
