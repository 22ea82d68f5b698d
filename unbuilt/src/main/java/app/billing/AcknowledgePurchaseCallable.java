/*
 * Acknowledges one purchase token through the client's g service on the calling thread and reports
 * the outcome to the listener as a BillingResult. The constructor only stores its three arguments,
 * and call() does all the work. call() always returns null, so callers learn the outcome only from
 * the listener callback.
 */
package app.billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;
import com.google.android.gms.measurement.internal.b0_2;

import java.util.Objects;
import java.util.concurrent.Callable;

import o5.f3;
import o5.i2_2;
import o5.u_2;

public final class AcknowledgePurchaseCallable implements Callable {
    public final a_2 billingClient;
    public final AcknowledgePurchaseParams params;
    public final AcknowledgePurchaseListener listener;
    
    public AcknowledgePurchaseCallable(a_2 billingClient, AcknowledgePurchaseParams params, AcknowledgePurchaseListener listener) {
        this.billingClient = billingClient;
        this.params = params;
        this.listener = listener;
    }
    
    @Override
  public final Object call() {
        // Declared before the try so the bundle is still in scope after it; the catch returns
        // early, so this is only read after N returned normally.
        Bundle acknowledgePurchase;
        a_2 billingClient = this.billingClient;
        AcknowledgePurchaseParams params = this.params;
        AcknowledgePurchaseListener listener = this.listener;
        // A null client throws NullPointerException here, outside the try, so it never turns into
        // a listener callback.
        Objects.requireNonNull(billingClient);
        try {
            i2_2 service = billingClient.g;
            String packageName = billingClient.e_3.getPackageName();
            String purchaseToken = params.purchaseToken;
            String libraryVersion = billingClient.b;
            Bundle extraParams = new Bundle();
            
            extraParams.putString("playBillingLibraryVersion", libraryVersion);
            
            acknowledgePurchase = service.N(packageName, purchaseToken, extraParams);
        } catch (Exception e) {
            // Any exception in the try, including one from a null params or from N, lands here.
            // The fixed result e.j is logged through the client's EventLogger with the codes 28
            // and 3, and then the same result is sent to the listener.
            u_2.f("BillingClient", "Error acknowledge purchase!", e);
            EventLogger eventLogger = billingClient.f;
            BillingResult billingResult = com.android.billingclient.api.e.j;
            
            f3 event = b0_2.c(28, 3, billingResult);
            ((EventLoggerImpl) eventLogger).logEvent(event);
            ((AcknowledgePurchaseCallback) listener).onAcknowledgePurchaseResponse(billingResult);
            
            return null;
        }
        // On success the code and message come from the returned bundle through u_2.a and u_2.c,
        // and a fresh BillingResult carries them; no event is logged on this path.
        int responseCode = u_2.a(acknowledgePurchase, "BillingClient");
        String debugMessage = u_2.c(acknowledgePurchase, "BillingClient");
        
        BillingResult billingResult = new BillingResult();
        
        billingResult.a = responseCode;
        billingResult.b = debugMessage;
        ((AcknowledgePurchaseCallback) listener).onAcknowledgePurchaseResponse(billingResult);
        
        return null;
    }
}
