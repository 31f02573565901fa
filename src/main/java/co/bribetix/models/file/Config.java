/*
 * Loads the plugin's JSON config file into a source file entry, target file entries, an API key
 * and a development flag. load fills the fields from the parsed file and returns this same object.
 * getOriginalLanguage and getTargetLanguages only give useful results after load or the setters
 * have set the fields.
 */
package co.bribetix.models.file;

import co.bribetix.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Config {

    public String apiKey;
    public FileConfig sourceFile;
    public List<FileConfig> targetFiles = new ArrayList<FileConfig>();
    public boolean development;

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public FileConfig getSourceFile() {
        return sourceFile;
    }

    public void setSourceFile(FileConfig sourceFile) {
        this.sourceFile = sourceFile;
    }

    public List<FileConfig> getTargetFiles() {
        return targetFiles;
    }

    public void setTargetFiles(List<FileConfig> targetFiles) {
        this.targetFiles = targetFiles;
    }

    public boolean getDevelopment() {
        return development;
    }

    public void setDevelopment(boolean development) {
        this.development = development;
    }

    /**
     * Languages come back in targetFiles order, with duplicates kept.
     */
    public List<String> getTargetLanguages() {
        List<String> targetLanguages = new ArrayList<>();

        for (FileConfig targetFile : targetFiles) {
            targetLanguages.add(targetFile.language);
        }

        return targetLanguages;
    }

    /**
     * Throws NullPointerException if sourceFile was never set.
     */
    public String getOriginalLanguage() {
        return sourceFile.language;
    }

    public Config load(String filepath) throws IOException {
        String content = Utils.readFile(filepath);

        // A file whose top level is not a JSON object makes getAsJsonObject throw.
        JsonObject config = new JsonParser().parse(content).getAsJsonObject();

        // A missing required key yields null from get, so the getAsString call throws
        // NullPointerException.
        this.sourceFile = new FileConfig(config.get("originalLanguage").getAsString(),
                config.get("originalSourceFile").getAsString());

        this.apiKey = config.get("apiKey").getAsString();

        // The flag is true only when the key exists and holds true; an absent key gives false.
        this.development = config.has("development") && config.get("development").getAsBoolean();

        for (JsonElement targetLanguageElement : config.getAsJsonArray("languages")) {
            JsonObject targetFileData = targetLanguageElement.getAsJsonObject();
            this.targetFiles.add(new FileConfig(targetFileData.get("targetLanguage").getAsString(),
                    targetFileData.get("targetSourceFile").getAsString()));
        }

        return this;
    }
}
