/*
 * Bridges the purchase history listener onto a kotlinx.coroutines p_2: each response is wrapped in
 * a PurchaseHistoryResult and handed to the p_2 through h.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class PurchaseHistoryCallback implements PurchaseHistoryListener {
    public final kotlinx.coroutines.p_2<PurchaseHistoryResult> channel;
    
    public PurchaseHistoryCallback(kotlinx.coroutines.p_2<PurchaseHistoryResult> channel) {
        this.channel = channel;
    }
    
    @Override
  public final void onPurchaseHistoryResponse(BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
        // The record list is wrapped as received, so a null list, as EventRunnable's type 0 sends,
        // reaches the p_2 inside the result.
        PurchaseHistoryResult result = new PurchaseHistoryResult(billingResult, purchaseHistoryRecordList);
        channel.h(result);
    }
}
