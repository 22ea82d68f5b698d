/*
 * Consumes one purchase token through the client's g service and reports the code and message,
 * together with the token, to the listener. The client's l flag decides which service method is
 * called. Non-zero codes and exceptions are also logged through the client's EventLogger. call()
 * always returns null, so results reach the caller only through the listener.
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

public final class ConsumePurchaseCallable implements Callable {
    public final a_2 billingClient;
    public final ConsumeParams params;
    public final ConsumeListener listener;
    
    public ConsumePurchaseCallable(a_2 billingClient, ConsumeParams params, ConsumeListener listener) {
        this.billingClient = billingClient;
        this.params = params;
        this.listener = listener;
    }
    
    @Override
  public final Object call() {
        a_2 billingClient = this.billingClient;
        ConsumeParams params = this.params;
        ConsumeListener listener = this.listener;
        // A null client throws here, before the try; a null params throws on the next line, which
        // is also outside the try, so neither case reaches the listener.
        Objects.requireNonNull(billingClient);
        String purchaseToken = params.purchaseToken;
        try {
            u_2.d("BillingClient", "Consuming purchase with token: " + purchaseToken);
            int responseCode;
            String debugMessage;
            // With l set, U2 is called with an extras Bundle and the code is read from its
            // RESPONSE_CODE key; otherwise m returns the code directly and the message is left
            // empty.
            if (billingClient.l) {
                i2_2 service = billingClient.g;
                String packageName = billingClient.e_3.getPackageName();
                // This re-reads l, which is already true inside this branch, so the version string
                // is always added here.
                boolean includeVersion = billingClient.l;
                String libraryVersion = billingClient.b;
                Bundle extraParams = new Bundle();
                if (includeVersion) {
                    extraParams.putString("playBillingLibraryVersion", libraryVersion);
                }
                final Bundle resultBundle = service.U2(packageName, purchaseToken, extraParams);
                responseCode = resultBundle.getInt("RESPONSE_CODE");
                debugMessage = u_2.c(resultBundle, "BillingClient");
            } else {
                responseCode = billingClient.g.m(billingClient.e_3.getPackageName(), purchaseToken);
                debugMessage = "";
            }
            final BillingResult billingResult = new BillingResult();
            billingResult.a = responseCode;
            billingResult.b = debugMessage;
            // Only 0 counts as success. Any other code, for example 1, takes the error path, which
            // logs the result with the codes 23 and 4 before calling the listener.
            if (responseCode == 0) {
                u_2.d("BillingClient", "Successfully consumed purchase.");
                ((ConsumeCallback) listener).onConsumeResponse(billingResult, purchaseToken);
            } else {
                u_2.e("BillingClient", "Error consuming purchase with token. Response code: " + responseCode);
                EventLogger eventLogger = billingClient.f;
                f3 event = b0_2.c(23, 4, billingResult);
                ((EventLoggerImpl) eventLogger).logEvent(event);
                ((ConsumeCallback) listener).onConsumeResponse(billingResult, purchaseToken);
            }
        } catch (Exception e) {
            // An exception from either service call or from reading the bundle replaces the result
            // with e.j, which is logged with the codes 29 and 4; the token is still passed to the
            // listener.
            u_2.f("BillingClient", "Error consuming purchase!", e);
            EventLogger eventLogger = billingClient.f;
            BillingResult billingResult = com.android.billingclient.api.e.j;
            f3 event = b0_2.c(29, 4, billingResult);
            ((EventLoggerImpl) eventLogger).logEvent(event);
            ((ConsumeCallback) listener).onConsumeResponse(billingResult, purchaseToken);
        }
        return null;
    }
}
