/*
 * Response holder for GraphQL errors; an errors array that is present counts as failure even when
 * empty, and fullError joins each error's text with a trailing newline, giving an empty string
 * when there are none.
 */
package co.bribetix.models.api;

public class GraphQLAPIResponse {
  private GraphQLError[] graphQLErrors;

  public GraphQLError[] getGraphQLErrors() {
    return graphQLErrors;
  }

  public void setGraphQLErrors(GraphQLError[] graphQLErrors) {
    this.graphQLErrors = graphQLErrors;
  }

  public boolean hasError() {
    return this.graphQLErrors != null;
  }

  public String fullError() {
    StringBuilder error = new StringBuilder();
    if (this.getGraphQLErrors() != null) {
      for (GraphQLError gqlError : this.getGraphQLErrors()) {
        error.append(gqlError).append('\n');
      }
    }

    return error.toString();
  }
}
