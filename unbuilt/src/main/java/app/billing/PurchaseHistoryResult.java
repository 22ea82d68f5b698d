/*
 * Holds a BillingResult and an optional list of purchase history records in final fields, and
 * compares, hashes and prints by both of them.
 */
package app.billing;

import androidx.annotation.RecentlyNonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PurchaseHistoryResult {
    @NotNull
    public final BillingResult billingResult;
    /**
     * The wildcard list from the constructor is kept as the same object in a raw List field; a
     * null list is stored as null.
     */
    @Nullable
    public final List purchaseHistoryRecordList;
    
    /**
     * Result of a purchase history query.
     */
    public PurchaseHistoryResult(@RecentlyNonNull BillingResult billingResult, @Nullable List<? extends PurchaseHistoryRecord> purchaseHistoryRecordList) {
        this.billingResult = billingResult;
        this.purchaseHistoryRecordList = purchaseHistoryRecordList;
    }
    
    @Override
  public final boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        // instanceof rejects null and other classes before n9.r.a checks each field.
        if (!(other instanceof PurchaseHistoryResult)) {
            return false;
        }
        PurchaseHistoryResult purchaseHistoryResult = (PurchaseHistoryResult) other;
        if (!n9.r.a(billingResult, purchaseHistoryResult.billingResult)) {
            return false;
        }
        if (!n9.r.a(purchaseHistoryRecordList, purchaseHistoryResult.purchaseHistoryRecordList)) {
            return false;
        }
        return true;
    }
    
    @Override
  public final int hashCode() {
        // 31 times the result's hash plus the list's hash, where a null list adds 0; for example,
        // a result hash of 4 with an empty list, whose hash is 1 under the List contract, gives
        // 125.
        int i = billingResult.hashCode() * 31;
        List list = purchaseHistoryRecordList;
        return i + (list == null ? 0 : list.hashCode());
    }
    
    @NotNull
    @Override
  public final String toString() {
        final BillingResult result = billingResult;
        List list = purchaseHistoryRecordList;
        // Both fields print through string concatenation, so a null list shows as null.
        return "PurchaseHistoryResult(billingResult=" + result + ", purchaseHistoryRecordList=" + list + ")";
    }
}
