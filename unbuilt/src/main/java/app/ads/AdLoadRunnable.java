/*
 * Bundles six unrelated one-shot tasks into a single Runnable, chosen by kind and applied to
 * target. run() casts target to whatever type the chosen kind expects, then performs one listener
 * call, state change or dispatch on it. Kinds 0 and 5 make remote calls whose RemoteException is
 * logged and swallowed, so run() returns normally on those failures. Kind 5 reads a template code
 * from the loader and routes the notification to one of several holders.
 */
package app.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbh;
import com.google.android.gms.ads.internal.client.zzew;
import com.google.android.gms.common.api.internal.o1_2;
import com.google.android.gms.internal.ads.co;
import com.google.android.gms.internal.ads.ct;
import com.google.android.gms.internal.ads.d70;
import com.google.android.gms.internal.ads.ep;
import com.google.android.gms.internal.ads.jx1;
import com.google.android.gms.internal.ads.ke0;
import com.google.android.gms.internal.ads.mq0;
import com.google.android.gms.internal.ads.no;
import com.google.android.gms.internal.ads.pe0;
import com.google.android.gms.internal.ads.r40;
import com.google.android.gms.internal.ads.rq0;
import com.google.android.gms.internal.ads.xn;
import com.google.android.gms.internal.ads.ys;
import com.google.android.gms.internal.ads.zn;
import com.google.android.gms.internal.ads.zq0;
import com.google.android.gms.internal.ads.zzcbh;
import com.google.android.gms.internal.ads.zzcfb;

import v4.MessengerConnection;

public final class AdLoadRunnable implements Runnable {
    // Selects which of the bundled tasks run() performs on target.
    public final int kind;
    /**
     * Cast inside run() to the type the selected kind needs, so pairing a kind with a target of
     * another type throws ClassCastException there.
     */
    public final Object target;

    public AdLoadRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Passes 1 to zze on the listener held in the target's b field; with no listener
                // the task does nothing.
                zzbh listener = ((zzew) this.target).b;
                if (listener != null) {
                    try {
                        listener.zze(1);
                        return;
                    } catch (RemoteException e) {
                        // A failed remote call is logged and dropped rather than propagated.
                        r40.zzk("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                MessengerConnection connection = (MessengerConnection) this.target;
                // The test and the failure run under the connection's own lock, so another thread
                // synchronizing on it cannot change state in between; if the state has already
                // left 1, the timeout is ignored.
                synchronized (connection) {
                    if (connection.state == 1) {
                        connection.fail(1, "Timed out while binding");
                    }
                }
                return;
            case 2:
                ((o1_2) this.target).y.zae(new com.google.android.gms.common.a_2(4, null, null));
                return;
            case 3:
                zzcbh video = ((d70) this.target).x;
                if (video != null) {
                    video.zze();
                    return;
                }
                return;
            case 4:
                pe0 state = ((ke0) this.target).b.d;
                // c() and the assignment to A run under one lock on the state object, so other
                // threads synchronizing on it see both steps or neither.
                synchronized (state) {
                    state.c();
                    state.A = true;
                }
                return;
            case 5:
                mq0 loader = (mq0) this.target;
                jx1 scheduler = mq0.G;
                try {
                    rq0 template = loader.j;
                    // i() picks the branch: 1, 2, 3, 6 and 7 each feed a different holder in n,
                    // and any other value, such as 4 or 5, only logs a wrong template id.
                    int i = template.i();
                    if (i != 1) {
                        if (i != 2) {
                            if (i == 3) {
                                zq0 mappers = loader.n;
                                String templateId = template.x();
                                no mapper = (no) mappers.f.getOrDefault(templateId, (Object) null);
                                // With no entry registered under x() the branch returns silently;
                                // otherwise v("Google", true) runs first, and only when r() is
                                // non-null.
                                if (mapper != null) {
                                    if (loader.j.r() != null) {
                                        loader.v("Google", true);
                                    }
                                    zq0 currentMappers = loader.n;
                                    String currentTemplateId = loader.j.x();
                                    ((no) currentMappers.f.getOrDefault(currentTemplateId, (Object) null)).G2((co) loader.s.zzb());
                                    return;
                                }
                                return;
                            } else if (i == 6) {
                                if (loader.n.c != null) {
                                    loader.p();
                                    loader.n.c.J2((ep) loader.q.zzb());
                                    return;
                                }
                                return;
                            } else if (i != 7) {
                                r40.zzg("Wrong native template id!");
                                return;
                            } else {
                                ct customLoader = loader.n.e;
                                // Unlike branches 1, 2 and 6, branch 7 does not call p() before
                                // dispatching.
                                if (customLoader != null) {
                                    customLoader.d1((ys) loader.r.zzb());
                                    return;
                                }
                                return;
                            }
                        } else if (loader.n.b != null) {
                            // In branches 1, 2 and 6, p() runs only when the holder is non-null,
                            // and always before the holder's method; a null holder skips both.
                            loader.p();
                            loader.n.b.I1((xn) loader.p.zzb());
                            return;
                        } else {
                            return;
                        }
                    } else if (loader.n.a != null) {
                        loader.p();
                        loader.n.a.I0((zn) loader.o.zzb());
                        return;
                    } else {
                        return;
                    }
                } catch (RemoteException e2) {
                    r40.zzh("RemoteException when notifyAdLoad is called", e2);
                    return;
                }
            default:
                ((zzcfb) this.target).destroy();
                return;
        }
    }
}
