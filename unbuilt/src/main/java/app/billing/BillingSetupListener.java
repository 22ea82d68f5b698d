package app.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;

/**
 * Receives the outcome of connecting to the billing service and any later loss of that connection.
 */
public interface BillingSetupListener {
    /**
     * Called when billing setup finishes.
     */
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    /**
     * Called when the billing service disconnects.
     */
    void onBillingServiceDisconnected();
}
