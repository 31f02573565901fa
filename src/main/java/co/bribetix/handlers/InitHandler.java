/*
 * Builds the starter JSON object for the config file, with the same keys Config.load reads back;
 * it has one sample entry under languages and no development key, which load treats as false.
 */
package co.bribetix.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class InitHandler {
  public JsonObject init() {

      JsonArray targetFiles = new JsonArray();
      JsonObject targetFile = new JsonObject();
      targetFile.addProperty("targetLanguage", "target language code");
      targetFile.addProperty("targetSourceFile", "path/to/target/language/strings.xml");
      targetFiles.add(targetFile);

      JsonObject config = new JsonObject();
      config.addProperty("originalLanguage", "en");
      config.addProperty("originalSourceFile", "path/to/strings.xml");
      config.addProperty("apiKey", "YOUR_API_KEY");
      config.add("languages", targetFiles);

      return config;
  }
}
