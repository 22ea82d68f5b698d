/*
 * Reports a fixed failure to an acknowledge listener without contacting any service: run() logs
 * e.k through the client's EventLogger with the codes 24 and 3, then passes that same result to
 * the listener.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;
import com.google.android.gms.measurement.internal.b0_2;

import o5.f3;

public final class BillingErrorRunnable implements Runnable {
    public final a_2 billingClient;
    public final AcknowledgePurchaseListener listener;
    
    public BillingErrorRunnable(a_2 billingClient, AcknowledgePurchaseListener listener) {
        this.billingClient = billingClient;
        this.listener = listener;
    }
    
    @Override
  public final void run() {
        a_2 billingClient = this.billingClient;
        AcknowledgePurchaseListener listener = this.listener;
        EventLogger eventLogger = billingClient.f;
        BillingResult billingResult = com.android.billingclient.api.e.k;
        // The event is logged before the callback, so it is recorded even if the listener throws;
        // the listener must be an AcknowledgePurchaseCallback or the cast fails.
        f3 event = b0_2.c(24, 3, billingResult);
        ((EventLoggerImpl) eventLogger).logEvent(event);
        ((AcknowledgePurchaseCallback) listener).onAcknowledgePurchaseResponse(billingResult);
    }
}
