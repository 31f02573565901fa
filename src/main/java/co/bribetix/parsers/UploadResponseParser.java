/*
 * Converts the raw upload reply into an UploadResponse, reading the top-level errors on failure or
 * the status object under uploadTranslationsThroughFileString on success.
 */
package co.bribetix.parsers;

import co.bribetix.models.api.GraphQLError;
import co.bribetix.models.api.StatusCode;
import co.bribetix.models.response.UploadResponse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class UploadResponseParser {

    public UploadResponse parse(String responseString) {
        final JsonParser jp = new JsonParser();
        // getAsJsonObject throws when the body is valid JSON but not an object, so a top-level
        // array or string fails here instead of producing a response.
        final JsonObject wrappedResponse = jp.parse(responseString).getAsJsonObject();
        final JsonElement responseData = wrappedResponse.get("data");

        // On a missing or null data field the status stays null and only GraphQL errors are set.
        if (responseData == null || responseData.isJsonNull()) {
            final GraphQLError[] gqlErrors = new Gson().fromJson(wrappedResponse.getAsJsonArray("errors"), GraphQLError[].class);
            final UploadResponse ur = new UploadResponse();
            ur.setGraphQLErrors(gqlErrors);
            return ur;
        }

        final JsonObject response = responseData.getAsJsonObject().getAsJsonObject("uploadTranslationsThroughFileString");
        // If that field is absent, Gson's fromJson receives null and returns null, so the response
        // is built with a null status.
        return new UploadResponse(new Gson().fromJson(response, StatusCode.class));
    }
}
