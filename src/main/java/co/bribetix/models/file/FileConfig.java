package co.bribetix.models.file;

// a language and its corresponding android strings file location
public class FileConfig {
    public String language;
    public String filePath;

    public FileConfig(String language, String filePath) {
        this.language = language;
        this.filePath = filePath;
    }
}
