/*
 * Turns a raw push reply body into a PushResponse: a failed reply yields an object holding only
 * GraphQL errors, and a successful one is mapped by Gson from the
 * requestTranslationsThroughFileString field.
 */
package co.bribetix.parsers;

import co.bribetix.models.api.GraphQLError;
import co.bribetix.models.response.PushResponse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class PushResponseParser {

    public PushResponse parse(String responseString) {
        final JsonParser jp = new JsonParser();
        final JsonObject wrappedResponse = jp.parse(responseString).getAsJsonObject();
        final JsonElement responseData = wrappedResponse.get("data");

        // Missing or null data means failure: the result carries only GraphQL errors and no job id
        // or texts.
        if (responseData == null || responseData.isJsonNull()) {
            final GraphQLError[] gqlErrors = new Gson().fromJson(wrappedResponse.getAsJsonArray("errors"), GraphQLError[].class);
            final PushResponse pr = new PushResponse();
            pr.setGraphQLErrors(gqlErrors);
            return pr;
        }

        // Gson binds this object's fields to PushResponse by field name, so texts, job id and
        // error come straight from it; GraphQL errors are not set on this path.
        final JsonObject response = responseData.getAsJsonObject().getAsJsonObject("requestTranslationsThroughFileString");
        return new Gson().fromJson(response, PushResponse.class);
    }
}
