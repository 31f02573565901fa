/*
 * Carries the GraphQL errors array of an API response. hasError is true whenever the array is set,
 * even if it is empty, and logError prints each error's toString to standard output.
 */
package co.bribetix;

import co.bribetix.models.api.GraphQLError;

class GraphQLAPIResponse {
    private GraphQLError[] graphQLErrors;

    public GraphQLError[] getGraphQLErrors() {
        return this.graphQLErrors;
    }

    public void setGraphQLErrors(GraphQLError[] graphQLErrors) {
        this.graphQLErrors = graphQLErrors;
    }

    public boolean hasError () {
        return this.graphQLErrors != null;
    }

    public void logError () {
        if (this.getGraphQLErrors() != null) {
            for (GraphQLError gqlError :
                    this.getGraphQLErrors()) {
                System.out.println(gqlError);
            }
        }
    }
}
