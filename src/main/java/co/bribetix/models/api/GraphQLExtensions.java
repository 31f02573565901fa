/*
 * Bean with one code field, read and set through its accessors.
 */
package co.bribetix.models.api;

public class GraphQLExtensions {
  String code;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }
}
