/*
 * Builds the starter config JSON with an English source, one placeholder target and a placeholder
 * API key. Its keys are the ones Config.load reads; development is left out, so it loads as false.
 */
package co.bribetix;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class InitHandler {
    public JsonObject init()  {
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
