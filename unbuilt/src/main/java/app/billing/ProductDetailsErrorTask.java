/*
 * Reports a fixed failure to a product details listener without contacting any service: run() logs
 * e.k through the client's EventLogger with the codes 24 and 7, then calls the listener.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.a_2;
import com.google.android.gms.measurement.internal.b0_2;

import java.util.ArrayList;

import o5.f3;

public final class ProductDetailsErrorTask implements Runnable {
    public final a_2 billingClient;
    public final ProductDetailsListener listener;
    
    public ProductDetailsErrorTask(a_2 billingClient, ProductDetailsListener listener) {
        this.billingClient = billingClient;
        this.listener = listener;
    }
    
    @Override
  public final void run() {
        a_2 billingClient = this.billingClient;
        ProductDetailsListener listener = this.listener;
        EventLogger eventLogger = billingClient.f;
        BillingResult billingResult = com.android.billingclient.api.e.k;
        f3 event = b0_2.c(24, 7, billingResult);
        ((EventLoggerImpl) eventLogger).logEvent(event);
        // A new empty ArrayList is passed rather than null, so on this path the listener gets an
        // empty, modifiable product list.
        ArrayList<ProductDetails> productDetailsList = new ArrayList<>();
        ((ProductDetailsCallback) listener).onProductDetailsResponse(billingResult, productDetailsList);
    }
}
