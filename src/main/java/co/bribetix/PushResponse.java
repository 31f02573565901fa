package co.bribetix;

/**
 * Response to the push mutation; only its GraphQL errors are read.
 */
class PushResponse extends GraphQLAPIResponse {
}
