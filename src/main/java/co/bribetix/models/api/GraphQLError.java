package co.bribetix.models.api;

/**
 * One entry of a GraphQL response's errors array, filled by Gson.
 */
public class GraphQLError {
  private String message;
  private GraphQLExtensions extensions;

  @Override
  public String toString() {
    // Without extensions in the JSON, this prints as "null: message".
    return (extensions == null ? null : extensions.getCode()) + ": " + message;
  }
}
