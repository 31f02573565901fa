/*
 * Sends the source file contents to the API as a GraphQL mutation that requests translation into
 * the given target languages. push builds the payload, writes it to the connection's output
 * stream, reads the reply and parses it. Errors in the reply are printed but not thrown, so the
 * calling task still succeeds.
 */
package co.bribetix;

import co.bribetix.models.api.GraphQLError;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

class PushHandler {

    public void push(OutputStream os, HttpURLConnection urlConnection, String[] targetLanguages, String[] fileContents, String originalLanguage, String apiKey) throws IOException {
        JsonObject payload = getPushPayload(targetLanguages, fileContents, originalLanguage, apiKey);
        Utils.sendRequest(payload, os);
        // The request must be fully written to os before the response of the same connection is
        // read.
        String response = Utils.readResponse(urlConnection);
        PushResponse pushResponse = parsePushResponse(response);

        if (pushResponse.hasError()) {
            pushResponse.logError();
        }
    }

    private PushResponse parsePushResponse(String responseString) {
        JsonParser parser = new JsonParser();
        JsonObject wrappedResponse = parser.parse(responseString).getAsJsonObject();
        JsonElement responseData = wrappedResponse.get("data");

        // A missing or null data field is read as an error response, and its errors array is
        // mapped onto GraphQLError.
        if (responseData == null || responseData.isJsonNull()) {
            GraphQLError[] gqlErrors = new Gson().fromJson(wrappedResponse.getAsJsonArray("errors"), GraphQLError[].class);
            PushResponse pushResponse = new PushResponse();
            pushResponse.setGraphQLErrors(gqlErrors);
            return pushResponse;
        }

        JsonObject response = responseData.getAsJsonObject().getAsJsonObject("requestTranslationsThroughFileString");
        // Gson maps the operation's object onto PushResponse by field name; any JSON field with no
        // matching field is ignored.
        return new Gson().fromJson(response, PushResponse.class);
    }

    private JsonObject getPushPayload(String[] targetLanguages, String[] fileContents, String originalLanguage, String apiKey) {
        JsonObject inputVariable = new JsonObject();
        JsonObject variables = new JsonObject();
        JsonArray languages = new JsonArray();
        JsonArray files = new JsonArray();

        for (String targetLanguage :
                targetLanguages) {
            languages.add(targetLanguage);
        }

        for (String fileContent :
                fileContents) {
            files.add(fileContent);
        }

        variables.addProperty("apiKey", apiKey);
        // These names differ from the pull payload (originalLang and files versus originalLanguage
        // and sourceFiles) because each must match its own input type in the query.
        variables.addProperty("originalLang", originalLanguage);
        variables.addProperty("type", "android-xml");
        variables.add("languages", languages);
        variables.add("files", files);

        inputVariable.add("input", variables);

        JsonObject payload = new JsonObject();
        // The languages and files arrays keep their input order, and the mutation selects
        // translationTexts and error.
        payload.addProperty("query", "mutation m($input: RequestTranslationsThroughFileStringInput!) {requestTranslationsThroughFileString(input: $input) {translationTexts {id originalLang originalText newLang } error }}");
        payload.add("variables", inputVariable);

        return payload;
    }
}
