/*
 * Holds one file as a target language code and its text; Utils.readFileData returns one for the
 * source, and the pull response yields a list of them.
 */
package co.bribetix;

class FileData {
    private String targetLanguage;
    private String file;

    /**
     * Gson can fill the private fields through this constructor when parsing the pull response
     * body.
     */
    public FileData() {

    }

    public FileData(String targetLanguage, String file) {
        this.targetLanguage = targetLanguage;
        this.file = file;
    }

    public String getTargetLanguage() {
        return this.targetLanguage;
    }

    public void setTargetLanguage (String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
