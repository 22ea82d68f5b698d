/*
 * Holds a BillingResult and an optional purchase token in final fields, and builds its equality,
 * hash and text from both of them.
 */
package app.billing;

import androidx.annotation.RecentlyNonNull;

import com.android.billingclient.api.BillingResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents the result of a consume operation.
 */
public final class ConsumeResult {

    /**
     * The result of the consume operation.
     */
    @NotNull
    public final BillingResult billingResult;
    /**
     * The purchase token of the consumed purchase, may be null.
     */
    @Nullable
    public final String purchaseToken;

    public ConsumeResult(@RecentlyNonNull BillingResult billingResult, @Nullable String purchaseToken) {
        this.billingResult = billingResult;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // The identity check returns before any field is compared.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ConsumeResult)) {
            return false;
        }
        ConsumeResult other = (ConsumeResult) obj;
        // Both fields must pass n9.r.a for two results to be equal; the token may be null on
        // either side.
        if (!n9.r.a(billingResult, other.billingResult)) {
            return false;
        }
        if (!n9.r.a(purchaseToken, other.purchaseToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // 31 times the result's hash plus the token's hash, where a null token adds 0; for
        // example, hashes of 2 and 5 give 67. billingResult is dereferenced without a check, so it
        // must be non-null, as annotated.
        int result = billingResult.hashCode() * 31;
        String str = purchaseToken;
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    @NotNull
    public final String toString() {
        BillingResult billingResult = this.billingResult;
        String str = purchaseToken;
        // String concatenation prints a null token as the text null.
        return "ConsumeResult(billingResult=" + billingResult + ", purchaseToken=" + str + ")";
    }
}
