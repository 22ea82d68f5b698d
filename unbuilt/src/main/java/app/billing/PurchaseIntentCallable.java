/*
 * Calls y on the client's g service with an API version, the app's package name, an sku, its type
 * and an extras Bundle, and returns that call's result unchanged from call().
 */
package app.billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class PurchaseIntentCallable implements Callable {
    public final a_2 billingClient;
    public final int apiVersion;
    public final String sku;
    public final String skuType;
    public final Bundle extras;
    
    public PurchaseIntentCallable(a_2 billingClient, int apiVersion, String sku, String skuType, BillingFlowParams param,  Bundle extras) {
        this.billingClient = billingClient;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.skuType = skuType;
        this.extras = extras;
    }
    
    @Override
  public final Object call() {
        a_2 billingClient = this.billingClient;
        int apiVersion = this.apiVersion;
        String sku = this.sku;
        String skuType = this.skuType;
        Bundle bundle = this.extras;
        
        String packageName = billingClient.e_3.getPackageName();
        
        // Nothing is caught here, so a failure in y, or a null client, propagates to whoever runs
        // call().
        return billingClient.g.y(apiVersion, packageName, sku, skuType, bundle);
    }
}
