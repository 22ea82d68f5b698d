/*
 * Calls w2 on the client's g service with the app's package name, the given type and the
 * continuation token, and returns w2's result unchanged from call(). No exception is caught here,
 * so a failing service call propagates to whatever runs this Callable.
 */
package app.billing;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class PurchaseHistoryCallable implements Callable {
    public final a_2 billingClient;
    public final String type;
    public final String continuationToken;
    
    public PurchaseHistoryCallable(a_2 billingClient, String type, String continuationToken) {
        this.billingClient = billingClient;
        this.type = type;
        this.continuationToken = continuationToken;
    }
    
    @Override
  public final Object call() {
        a_2 billingClient = this.billingClient;
        String type = this.type;
        String continuationToken = this.continuationToken;
        
        String packageName = billingClient.e_3.getPackageName();
        
        return billingClient.g.w2(packageName, type, continuationToken);
    }
}
