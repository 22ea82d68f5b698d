/*
 * Bundles five unrelated tasks selected by kind, casting target to the type each expects. The
 * tasks raise a stored failure, replay or clear a cached campaign referrer, clear a field, record
 * the app going to the background, and pass a wake lock to WakeLock.zza. The referrer and
 * background tasks run fixed sequences of steps whose order matters.
 */
package app.consent;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.measurement.internal.d2_2;
import com.google.android.gms.measurement.internal.f5_2;
import com.google.android.gms.measurement.internal.m6_2;
import com.google.android.gms.measurement.internal.n6_2;
import com.google.android.gms.measurement.internal.o7_2;
import com.google.android.gms.measurement.internal.p5_2;
import com.google.android.gms.measurement.internal.r6_2;
import com.google.android.gms.stats.WakeLock;

import flags.BackgroundFlags;
import util.Failures;

public final class MeasurementRunnable implements Runnable {
    // Selects which of the bundled tasks run() performs on target.
    public final int kind;
    public final Object target;

    public MeasurementRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // raise is expected to throw; should it return, throw null still ends run() with a
                // NullPointerException.
                Failures.raise(this.target);
                throw null;
            case 1:
                o7_2 campaign = ((f5_2) this.target).j;
                campaign.a.zzaB().zzg();
                // Nothing happens unless b() holds; c() then chooses between a fixed _cmpx event
                // and replaying the stored referrer.
                if (campaign.b()) {
                    if (campaign.c()) {
                        // The stored referrer is cleared before the _cmpx event goes out with
                        // placeholder source and medium and a _cc of 1.
                        campaign.a.q().t.b((String) null);
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "(not set)");
                        bundle.putString("medium", "(not set)");
                        bundle.putString("_cis", "intent");
                        bundle.putLong("_cc", 1);
                        campaign.a.s().d("auto", "_cmpx", bundle);
                    } else {
                        String referrer = campaign.a.q().t.a();
                        // An empty stored referrer only logs a message; the value is still cleared
                        // below.
                        if (TextUtils.isEmpty(referrer)) {
                            campaign.a.zzaA().f.a("Cache still valid but referrer not found");
                        } else {
                            // Integer division truncates to whole hours: u.a() of 7,500,000 gives
                            // 2, so _cc is (2 - 1) * 3,600,000 = 3,600,000; anything under
                            // 3,600,000 gives 0 and a _cc of -3,600,000.
                            long hours = campaign.a.q().u.a() / 3600000;
                            Uri uri = Uri.parse(referrer);
                            Bundle bundle2 = new Bundle();
                            Pair pair = new Pair(uri.getPath(), bundle2);
                            // Each query parameter is copied by name, using the value
                            // getQueryParameter returns for it.
                            for (String next : uri.getQueryParameterNames()) {
                                bundle2.putString(next, uri.getQueryParameter(next));
                            }
                            bundle2.putLong("_cc", (hours - 1) * 3600000);
                            // The URI path becomes the event source, falling back to "app" when
                            // getPath returns null.
                            String source = pair.first == null ? "app" : (String) pair.first;
                            campaign.a.s().d(source, "_cmp", (Bundle) pair.second);
                        }
                        campaign.a.q().t.b((String) null);
                    }
                    // u is reset to 0 on both paths once b() has held.
                    campaign.a.q().u.b(0);
                }
                return;
            case 2:
                ((p5_2) this.target).h = null;
                return;
            case 3:
                m6_2 task = (m6_2) this.target;
                n6_2 lifecycle = task.u;
                long timestampMillis = task.b;
                long elapsedMillis = task.t;
                lifecycle.b.zzg();
                lifecycle.b.zzt.zzaA().l.a("Application going to the background");
                lifecycle.b.zzt.q().p.a(true);
                r6_2 tracker = lifecycle.b;
                tracker.zzg();
                tracker.b = true;
                // d.c.a() and d.a(false, false, elapsedMillis) are skipped whenever g.p() returns
                // true.
                if (!lifecycle.b.zzt.g.p()) {
                    lifecycle.b.d.c.a();
                    lifecycle.b.d.a(false, false, elapsedMillis);
                }
                BackgroundFlags.supplier.zza().zza();
                // With d2_2.v0 enabled the background timestamp is only logged; otherwise it is
                // sent as an _ab event with an empty bundle.
                if (lifecycle.b.zzt.g.n(null, d2_2.v0)) {
                    lifecycle.b.zzt.zzaA().k.b("Application backgrounded at: timestamp_millis", timestampMillis);
                } else {
                    lifecycle.b.zzt.s().e("auto", "_ab", timestampMillis, new Bundle());
                }
                return;
            default:
                // Any kind other than 0 to 3 passes the target to WakeLock.zza.
                WakeLock.zza((WakeLock) this.target);
                return;
        }
    }
}
