/*
 * Pairs a language code with a file's content string; UploadHandler uses it both for the source
 * file, whose language sits in targetLanguage, and for each translated file.
 */
package co.bribetix.models.file;

public class FileData {
  private String targetLanguage;
  private String file;

  public FileData() {
  }

  public FileData(String targetLanguage, String file) {
    this.targetLanguage = targetLanguage;
    this.file = file;
  }

  public String getTargetLanguage() {
    return targetLanguage;
  }

  public void setTargetLanguage(String targetLanguage) {
    this.targetLanguage = targetLanguage;
  }

  public String getFile() {
    return file;
  }

  public void setFile(String file) {
    this.file = file;
  }
}
