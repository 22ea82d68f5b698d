/*
 * Runs one of two unrelated tasks chosen by the type code, which is passed last to the
 * constructor. Each branch casts the three Object arguments to the types it expects. Type 0
 * reports a fixed failure to a consume listener; any other value builds an on1 from a ho1 and
 * hands it on.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;
import com.google.android.gms.internal.ads.ho1;
import com.google.android.gms.internal.ads.on1;
import com.google.android.gms.internal.ads.tn1;
import com.google.android.gms.measurement.internal.b0_2;

import o5.f3;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    
    public DispatchRunnable(Object arg1, Object arg2, Object arg3, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
    
    @Override
  public final void run() {
        switch (type) {
            // Expects a client, a ConsumeListener that is a ConsumeCallback, and ConsumeParams, in
            // that order; other types throw ClassCastException. e.k is logged with the codes 24
            // and 4, then passed to the listener with the params' token.
            case 0:
                a_2 billingClient = (a_2) arg1;
                ConsumeListener listener = (ConsumeListener) arg2;
                ConsumeParams params = (ConsumeParams) arg3;
                EventLogger eventLogger = billingClient.f;
                BillingResult billingResult = com.android.billingclient.api.e.k;
                f3 event = b0_2.c(24, 4, billingResult);
                ((EventLoggerImpl) eventLogger).logEvent(event);
                String purchaseToken = params.purchaseToken;
                ((ConsumeCallback) listener).onConsumeResponse(billingResult, purchaseToken);
                
                return;
            // Every type other than 0 lands here. When arg3 is null, the result of zzl goes to
            // owner.d.b; otherwise the target receives the builder through a and then g.
            default:
                ho1 owner = (ho1) arg1;
                String key = (String) arg2;
                tn1 target = (tn1) arg3;
                on1 builder = a1.a_2.d(owner.a, 14);
                builder.zzh();
                builder.zzf(owner.c.zza(key));
                if (target == null) {
                    owner.d.b(builder.zzl());
                } else {
                    target.a(builder);
                    target.g();
                }
        }
    }
}
