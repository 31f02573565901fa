/*
 * Requests translated files from the GraphQL service and writes them to disk. pull builds a
 * createTranslationFiles query from the source file contents, writes it to the given stream, then
 * reads and parses the reply from the connection. writeFiles then matches each returned file to a
 * configured path by its language. The request is always sent before the response is read.
 */
package co.bribetix.handlers;

import co.bribetix.Utils;
import co.bribetix.models.file.FileConfig;
import co.bribetix.models.file.ResourceFile;
import co.bribetix.models.response.PullResponse;
import co.bribetix.parsers.PullResponseParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PullHandler {

  private static final String QUERY = "query q($input: createTranslationFilesInput!) {" +
      "createTranslationFiles(input: $input) { content language }}";

  public PullResponse pull(OutputStream os, HttpURLConnection urlConnection, String[] fileContents,
      String originalLanguage, String apiKey) throws IOException {
    JsonObject payload = getPullPayload(fileContents, originalLanguage, apiKey);
    Utils.sendRequest(payload, os);

    String response = Utils.readResponse(urlConnection);
    PullResponse pr = new PullResponseParser().parse(response);

    // Errors reported in the parsed reply abort the call with java.lang.Error, which a catch of
    // IOException does not stop.
    if (pr.hasError()) {
      throw new Error(pr.fullError());
    }

    return pr;
  }

  public void writeFiles(PullResponse pr, List<FileConfig> fileConfigList) throws IOException {
    // Construct a Map so we can find the output location of each translation's file
    Map<String, String> pathsByLanguage = new HashMap<>();
    // If two configs share a language, put keeps the later path.
    for (FileConfig fileConfig : fileConfigList) {
      pathsByLanguage.put(fileConfig.language, fileConfig.filePath);
    }

    for (ResourceFile resourceFile : pr.getResourceFiles()) {
      String path = pathsByLanguage.get(resourceFile.getLanguage());
      // Returned languages with no configured file are skipped; e.g. configs fr→a.xml and de→b.xml
      // with a reply holding fr and es write only a.xml.
      if (path != null) {
        Utils.writeToFile(path, resourceFile.getContent());
      }
    }
  }

  /**
   * Wraps the contents as {query, variables: {input: {apiKey, originalLanguage, type: android-xml,
   * sourceFiles}}}, keeping the order of fileContents in sourceFiles.
   */
  private JsonObject getPullPayload(String[] fileContents, String originalLanguage, String apiKey) {
    JsonObject inputVariable = new JsonObject();
    JsonObject variables = new JsonObject();
    JsonArray files = new JsonArray();

    for (String fileContent : fileContents) {
      files.add(fileContent);
    }

    variables.addProperty("apiKey", apiKey);
    variables.addProperty("originalLanguage", originalLanguage);
    variables.addProperty("type", "android-xml");
    variables.add("sourceFiles", files);
    inputVariable.add("input", variables);

    JsonObject payload = new JsonObject();
    payload.addProperty("query", QUERY);
    payload.add("variables", inputVariable);

    return payload;
  }
}
