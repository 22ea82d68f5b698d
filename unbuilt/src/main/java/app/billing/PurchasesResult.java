/*
 * Holds a billing result together with a purchase list that may be null. Both fields are final and
 * are set once in the constructor.
 */
package app.billing;

import androidx.annotation.Nullable;

import java.util.List;

public final class PurchasesResult {
    public final List purchases;
    public final com.android.billingclient.api.b_2 billingResult;

    public PurchasesResult(com.android.billingclient.api.b_2 billingResult, @Nullable List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }
}
