/*
 * Copies the builder's string into a final field, so later changes to the builder don't reach this
 * object.
 */
package app.billing;

public final class SkuParams {
    public final String value;

    public SkuParams(SkuParamsBuilder skuParamsBuilder) {
        this.value = skuParamsBuilder.value;
    }

    public static final class SkuParamsBuilder {
        public String value;
    }
}
