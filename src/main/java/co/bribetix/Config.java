/*
 * Holds the plugin settings read from a JSON file: an API key, one source FileConfig, a list of
 * target FileConfigs and a development flag. load fills the fields from that file and returns the
 * same instance. The getters that read sourceFile or targetFiles are only useful after load, which
 * is why the tasks call new Config().load(path) and then read the fields.
 */
package co.bribetix;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

class Config {
    public String apiKey;
    public FileConfig sourceFile;
    public List<FileConfig> targetFiles = new ArrayList<>();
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
     * Builds a fresh list on each call, one entry per target in targetFiles order, with duplicates
     * kept.
     */
    public List<String> getTargetLanguages() {
        List<String> targetLanguages = new ArrayList<>();
        for (FileConfig targetFile :
                targetFiles) {
            targetLanguages.add(targetFile.language);
        }
        return targetLanguages;
    }

    /**
     * Needs sourceFile to be set by load or setSourceFile; otherwise this throws
     * NullPointerException.
     */
    public String getOriginalLanguage() {
        return sourceFile.language;
    }

    public Config load (String filepath) throws IOException {
        // The bytes are decoded with the platform default charset.
        String content = new String(Files.readAllBytes(Paths.get(filepath)));
        JsonObject config = new JsonParser().parse(content).getAsJsonObject();

        // A missing originalLanguage, originalSourceFile, apiKey or languages key makes get return
        // null and the chained call throw, which the task constructors catch.
        sourceFile = new FileConfig(config.get("originalLanguage").getAsString(), config.get("originalSourceFile").getAsString());
        apiKey = config.get("apiKey").getAsString();
        // This key is optional and counts as false when absent, so the InitHandler template loads
        // as false.
        development = config.has("development") && config.get("development").getAsBoolean();

        // Each element must be an object with targetLanguage and targetSourceFile; entries are
        // appended to targetFiles in array order.
        for (JsonElement targetLanguageElement : config.getAsJsonArray("languages")) {
            JsonObject targetFileData = targetLanguageElement.getAsJsonObject();
            targetFiles.add(new FileConfig(targetFileData.get("targetLanguage").getAsString(), targetFileData.get("targetSourceFile").getAsString()));
        }

        return this;
    }


}
