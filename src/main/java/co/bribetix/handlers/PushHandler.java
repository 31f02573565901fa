/*
 * Requests translations for source files through the requestTranslationsThroughFileString
 * mutation. Subclasses implement the public six-argument push by calling the package-private
 * variant with a fixed isTest value. That variant builds the payload, sends it, reads and parses
 * the reply, and returns it as a PushResponse; the mutation asks for translation texts, an error
 * and a job id.
 */
package co.bribetix.handlers;

import co.bribetix.Utils;
import co.bribetix.models.response.PushResponse;
import co.bribetix.parsers.PushResponseParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public abstract class PushHandler {
  private static final String QUERY = "mutation m($input: RequestTranslationsThroughFileStringInput!) {" +
      "requestTranslationsThroughFileString(input: $input) {" +
      "translationTexts {id originalLang originalText newLang } " +
      "error { message code } " +
      "jobId }}";

  /**
   * Entry point for callers; each subclass decides the isTest flag here.
   */
  public abstract PushResponse push(OutputStream os, HttpURLConnection urlConnection, String[] targetLanguages,
      String[] fileContents, String originalLanguage, String apiKey) throws IOException;

  PushResponse push(OutputStream os, HttpURLConnection urlConnection, String[] targetLanguages,
      String[] fileContents, String originalLanguage, String apiKey, boolean isTest) throws IOException {
    JsonObject payload = getPushPayload(targetLanguages, fileContents, originalLanguage, apiKey, isTest);
    Utils.sendRequest(payload, os);

    String response = Utils.readResponse(urlConnection);
    PushResponse pr = new PushResponseParser().parse(response);

    // Reported errors abort with java.lang.Error, not IOException.
    if (pr.hasError()) {
      throw new Error(pr.fullError());
    }

    return pr;
  }

  /**
   * Both arrays keep input order; e.g. targetLanguages [fr, de] and one file give languages [fr,
   * de] and files [content], sent under the key originalLang rather than the pull query's
   * originalLanguage.
   */
  private JsonObject getPushPayload(String[] targetLanguages, String[] fileContents, String originalLanguage,
      String apiKey, boolean isTest) {
    JsonObject inputVariable = new JsonObject();
    JsonObject variables = new JsonObject();
    JsonArray languages = new JsonArray();
    JsonArray files = new JsonArray();

    for (String targetLanguage : targetLanguages) {
      languages.add(targetLanguage);
    }

    for (String fileContent : fileContents) {
      files.add(fileContent);
    }

    variables.addProperty("apiKey", apiKey);
    variables.addProperty("originalLang", originalLanguage);
    variables.addProperty("type", "android-xml");
    variables.addProperty("isTest", isTest);
    variables.add("languages", languages);
    variables.add("files", files);
    inputVariable.add("input", variables);

    JsonObject payload = new JsonObject();
    payload.addProperty("query", QUERY);
    payload.add("variables", inputVariable);

    return payload;
  }
}
