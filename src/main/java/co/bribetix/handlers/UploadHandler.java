/*
 * Uploads a source file together with its already translated files through the
 * uploadTranslationsThroughFileString mutation. upload builds the payload, sends it, reads the
 * reply from the connection and parses it; the mutation asks back only for a message and a code.
 */
package co.bribetix.handlers;

import co.bribetix.Utils;
import co.bribetix.models.file.FileData;
import co.bribetix.models.response.UploadResponse;
import co.bribetix.parsers.UploadResponseParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

public class UploadHandler {

  private static final String QUERY = "mutation m($input: UploadTranslationsThroughFileStringInput!) {" +
      "uploadTranslationsThroughFileString(input: $input) {message code}}";

  public UploadResponse upload(OutputStream os, HttpURLConnection urlConnection, FileData sourceFileData,
      List<FileData> targetFilesData, String apiKey) throws IOException {
    JsonObject uploadPayload = getUploadPayload(sourceFileData, targetFilesData, apiKey);
    Utils.sendRequest(uploadPayload, os);

    String response = Utils.readResponse(urlConnection);
    UploadResponse ur = new UploadResponseParser().parse(response);

    // Reported errors abort with java.lang.Error rather than IOException.
    if (ur.hasError()) {
      throw new Error(ur.fullError());
    }

    return ur;
  }

  /**
   * The source's language is read from its targetLanguage field. E.g. source (en, xml) and targets
   * [(fr, x1)] give originalLang en, originalFilesContent [xml] and translatedFiles [{content: x1,
   * language: fr}]; an empty target list sends an empty array.
   */
  private JsonObject getUploadPayload(FileData sourceFileData, List<FileData> targetFilesData, String apiKey) {
    JsonObject inputVariable = new JsonObject();
    JsonObject variables = new JsonObject();
    JsonArray translatedFiles = new JsonArray();
    JsonArray originalFilesContent = new JsonArray();
    // The single source file is still wrapped in a one-element array.
    originalFilesContent.add(sourceFileData.getFile());

    for (FileData targetFileData : targetFilesData) {
      JsonObject targetFileDataJson = new JsonObject();
      targetFileDataJson.addProperty("content", targetFileData.getFile());
      targetFileDataJson.addProperty("language", targetFileData.getTargetLanguage());

      translatedFiles.add(targetFileDataJson);
    }

    variables.addProperty("apiKey", apiKey);
    variables.addProperty("originalLang", sourceFileData.getTargetLanguage());
    variables.addProperty("type", "android-xml");
    variables.add("originalFilesContent", originalFilesContent);
    variables.add("translatedFiles", translatedFiles);
    inputVariable.add("input", variables);

    JsonObject payload = new JsonObject();
    payload.addProperty("query", QUERY);
    payload.add("variables", inputVariable);

    return payload;
  }
}
