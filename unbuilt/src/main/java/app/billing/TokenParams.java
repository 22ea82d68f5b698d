/*
 * Copies the builder's string into a final field, so later changes to the builder don't reach this
 * object.
 */
package app.billing;

public final class TokenParams {
    public final String value;

    public TokenParams(TokenParamsBuilder tokenParamsBuilder) {
        this.value = tokenParamsBuilder.value;
    }

    public static final class TokenParamsBuilder {
        public String value;
    }
}
