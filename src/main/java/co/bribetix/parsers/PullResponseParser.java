package co.bribetix.parsers;

import co.bribetix.models.api.GraphQLError;
import co.bribetix.models.file.ResourceFile;
import co.bribetix.models.response.PullResponse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PullResponseParser {

    public PullResponse parse(String responseString) {
        final JsonParser jp = new JsonParser();
        // Throws if the body is not a JSON object; a missing "data" key gives null here.
        final JsonObject wrappedResponse = jp.parse(responseString).getAsJsonObject();
        final JsonElement responseData = wrappedResponse.get("data");

        // A missing or JSON null data field means the request failed, so only the top-level
        // "errors" array is read.
        if (responseData == null || responseData.isJsonNull()) {
            final GraphQLError[] gqlErrors = new Gson().fromJson(wrappedResponse.getAsJsonArray("errors"), GraphQLError[].class);
            final PullResponse pr = new PullResponse();
            pr.setGraphQLErrors(gqlErrors);
            return pr;
        }

        final JsonArray response = responseData.getAsJsonObject().getAsJsonArray("createTranslationFiles");
        // Parameterized type lets Gson build a list of ResourceFile rather than raw maps.
        final Type listType = TypeToken.getParameterized(ArrayList.class, ResourceFile.class).getType();
        final List<ResourceFile> files = new Gson().fromJson(response, listType);
        // An absent "createTranslationFiles" array yields a null file list.
        return new PullResponse(files);
    }
}
