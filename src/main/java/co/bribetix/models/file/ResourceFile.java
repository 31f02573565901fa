package co.bribetix.models.file;

/**
 * A translated strings file returned by the pull query, with its language.
 */
public class ResourceFile {
    /**
     * Either field stays null when the JSON lacks it.
     */
    private String content;
    private String language;

    public String getContent() {
        return content;
    }

    public String getLanguage() {
        return language;
    }
}
