/*
 * Holds a single code string with its getter and setter.
 */
package co.bribetix;

class GraphQLExtensions {
    String code;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
