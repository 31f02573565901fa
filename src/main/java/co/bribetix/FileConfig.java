/*
 * Pairs a language code with a file path; Config builds these from the config JSON.
 */
package co.bribetix;

class FileConfig {
    public String language;
    public String filePath;

    public FileConfig(String language, String filePath) {
        this.language = language;
        this.filePath = filePath;
    }
}
