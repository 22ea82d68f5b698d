/*
 * Completion callback that marks initialization as finished on the shared zzej mediator and
 * notifies every listener queued on it. State flags and the pending list change together under the
 * mediator's lock. Listeners are then called outside the lock with one status built from the
 * reported list.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.client.zzej;
import com.google.android.gms.internal.ads.qs;

import java.util.ArrayList;
import java.util.List;

public final class AdsInitNotifier extends qs {
    public final zzej mediator;

    public AdsInitNotifier(zzej mediator) {
        this.mediator = mediator;
    }

    @Override
    public final void Z1(List list) {
        ArrayList arrayList;
        synchronized (this.mediator.a) {
            this.mediator.c = false;
            this.mediator.d = true;
            // Copying and clearing under the lock means each queued listener is taken exactly
            // once, and listeners run only after the lock is released.
            arrayList = new ArrayList(this.mediator.b);
            this.mediator.b.clear();
        }
        InitializationStatus status = zzej.b(list);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((OnInitializationCompleteListener) arrayList.get(i)).onInitializationComplete(status);
        }
    }
}
