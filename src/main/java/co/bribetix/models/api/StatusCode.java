package co.bribetix.models.api;

/**
 * A message with its status code, as the upload mutation and the push payload's error return them.
 */
public class StatusCode {
  private String message;
  private int code;

  @Override
  public String toString() {
    // A missing code stays 0, giving "0: message".
    return code + ": " + message;
  }
}
