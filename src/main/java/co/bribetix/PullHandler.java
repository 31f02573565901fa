/*
 * Fetches finished translations and writes them to disk. pull builds a GraphQL query payload from
 * the source file contents, writes it to the connection's output stream, reads the reply and
 * parses it. An error reply is logged and yields null; otherwise pull returns the list of
 * FileData. writeFiles then matches each FileData to a configured target path by language code.
 */
package co.bribetix;

import co.bribetix.models.api.GraphQLError;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PullHandler {
    public List<FileData> pull(OutputStream os, HttpURLConnection urlConnection, String[] fileContents, String originalLanguage, String apiKey) throws IOException {
        JsonObject payload = getPullPayload(fileContents, originalLanguage, apiKey);
        Utils.sendRequest(payload, os);
        // The request body has to be written to os before the response of the same connection is
        // read, so this order must stay.
        String response = Utils.readResponse(urlConnection);
        PullResponse pullResponse = parsePullResponse(response);

        if (pullResponse.hasError()) {
            pullResponse.logError();
            // Null tells the caller that nothing was received; the errors have already been
            // printed.
            return null;
        }

        return pullResponse.getFiles();
    }

    public void writeFiles (List<FileData> fileDataList, List<FileConfig> fileConfigList) throws IOException {
        Map<String, String> pathsByLanguage = new HashMap<>();
        for (FileConfig fileConfig :
                fileConfigList) {
            // If two targets share a language, the later path wins, because put replaces the
            // earlier entry.
            pathsByLanguage.put(fileConfig.language, fileConfig.filePath);
        }
        for (FileData fileData :
                fileDataList) {
            String path = pathsByLanguage.get(fileData.getTargetLanguage());
            // A returned language with no configured target is skipped; for example, data for fr
            // and de with only fr configured writes one file.
            if (path != null) {
                Utils.writeToFile(path, fileData.getFile());
            }
        }
    }

    /**
     * A missing or null data field is read as a GraphQL error response; otherwise the files are
     * taken from the operation's body field.
     */
    private PullResponse parsePullResponse(String responseString) {
        JsonParser parser = new JsonParser();
        JsonObject wrappedResponse = parser.parse(responseString).getAsJsonObject();
        JsonElement responseData = wrappedResponse.get("data");

        if (responseData == null || responseData.isJsonNull()) {
            // Gson maps each error object onto GraphQLError by field name.
            GraphQLError[] gqlErrors = new Gson().fromJson(wrappedResponse.getAsJsonArray("errors"), GraphQLError[].class);
            PullResponse pullResponse = new PullResponse();
            pullResponse.setGraphQLErrors(gqlErrors);
            return pullResponse;
        }

        JsonObject response = responseData.getAsJsonObject().getAsJsonObject("receiveCompletedTranslationsWithFormat");
        String message = response.getAsJsonPrimitive("message").getAsString();
        int code = response.getAsJsonPrimitive("code").getAsInt();
        // body is itself a JSON string, so it is parsed a second time on the next line.
        String body = response.getAsJsonPrimitive("body").getAsString();
        // The body must be a JSON array of objects with targetLanguage and file; for example,
        // [{"targetLanguage":"fr","file":"..."}] gives one FileData, with Gson filling the private
        // fields by name.
        return new PullResponse(message, code, new Gson().fromJson(parser.parse(body), TypeToken.getParameterized(ArrayList.class, FileData.class).getType()));
    }

    private JsonObject getPullPayload(String[] fileContents, String originalLanguage, String apiKey) {
        JsonObject inputVariable = new JsonObject();
        JsonObject variables = new JsonObject();
        JsonArray files = new JsonArray();

        for (String fileContent :
                fileContents) {
            files.add(fileContent);
        }

        variables.addProperty("apiKey", apiKey);
        variables.addProperty("originalLanguage", originalLanguage);
        // The format is fixed to android-xml, and every entry of fileContents goes into
        // sourceFiles.
        variables.addProperty("type", "android-xml");
        variables.add("sourceFiles", files);

        inputVariable.add("input", variables);

        JsonObject payload = new JsonObject();
        // The query asks only for message, code and body, which are the fields parsePullResponse
        // reads; the trailing ! in the variable type makes input required.
        payload.addProperty("query", "query q($input: receiveCompletedTranslationsWithFormatInput!) {receiveCompletedTranslationsWithFormat(input: $input) { message code body }}");
        payload.add("variables", inputVariable);

        return payload;
    }
}
