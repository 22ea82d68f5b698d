/*
 * Dispatches on a type code to one of four unrelated tasks and casts its two Object arguments to
 * the types each branch expects. Type 0 reports a fixed failure to a purchase history listener.
 * Type 1 forwards a payload to an sm0 and contains any Throwable it raises. Type 2 records an
 * event through a ql2 collector. Every other value stores a string and reacts when it changes.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.cl2;
import com.google.android.gms.internal.ads.em2;
import com.google.android.gms.internal.ads.fm2;
import com.google.android.gms.internal.ads.hj2;
import com.google.android.gms.internal.ads.ji2;
import com.google.android.gms.internal.ads.kj2;
import com.google.android.gms.internal.ads.ql2;
import com.google.android.gms.internal.ads.rf;
import com.google.android.gms.internal.ads.sm0;
import com.google.android.gms.internal.ads.ss1;
import com.google.android.gms.measurement.internal.b0_2;
import com.google.android.gms.measurement.internal.f5_2;
import com.google.android.gms.measurement.internal.h2_2;
import com.google.android.gms.measurement.internal.h4_2;

import java.util.Objects;

import o5.f3;

public final class EventRunnable implements Runnable {
    public final int type;
    public final Object arg1;
    public final Object arg2;
    
    public EventRunnable(Object arg1, Object arg2, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
    
    @Override
  public final void run() {
        switch (type) {
            // e.k is logged with the codes 24 and 11 before the callback; the record list passed
            // is null, so the listener must accept null.
            case 0: {
                a_2 billingClient = (a_2) arg1;
                PurchaseHistoryListener listener = (PurchaseHistoryListener) arg2;
                EventLogger eventLogger = billingClient.f;
                BillingResult billingResult = com.android.billingclient.api.e.k;
                f3 event = b0_2.c(24, 11, billingResult);
                ((EventLoggerImpl) eventLogger).logEvent(event);
                ((PurchaseHistoryCallback) listener).onPurchaseHistoryResponse(billingResult, null);
                
                return;
            }
            case 1: {
                sm0 emitter = (sm0) arg1;
                Object payload = arg2;
                // Catching Throwable keeps a failing zza from escaping run(); the error goes to
                // zzt.zzo().zzt with a label and to zze.zzb instead.
                try {
                    emitter.zza(payload);
                } catch (Throwable e) {
                    zzt.zzo().zzt(e, "EventEmitter.notify");
                    zze.zzb("Event emitter exception.", e);
                }
                return;
            }
            case 2: {
                em2 source = (em2) arg1;
                ji2 event = (ji2) arg2;
                fm2 listener = source.b;
                int utilValue = ss1.a;
                hj2 handler = (hj2) listener;
                kj2 player = handler.b;
                int playerValue = kj2.X;
                // Throws NullPointerException when the handler has no b, before p is read.
                Objects.requireNonNull(player);
                ql2 collector = (ql2) handler.b.p;
                cl2 eventTime = collector.H();
                // The same cl2 from H() is passed to D directly and also inside the rf built with
                // the event.
                collector.D(eventTime, 1007, new rf(eventTime, event, 3, null));
                
                return;
            }
            default: {
                h4_2 service = (f5_2) arg1;
                String value = (String) arg2;
                h2_2 state = service.zzt.n();
                String current = state.n;
                // A change needs a previous value that differs from the new one. null to "x" is
                // not a change; "x" to "y" and "x" to null are; "x" to "x" is not. The new value
                // is stored either way, and c() runs only after a change.
                boolean changed = current != null && !current.equals(value);
                state.n = value;
                if (changed) {
                    service.zzt.n().c();
                }
                return;
            }
        }
    }
}
