/*
 * Bundles three small tasks selected by kind, casting target to the type each expects. The tasks
 * are a failed-load notification, a forced connection failure, and a broker client callback.
 */
package app.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbh;
import com.google.android.gms.common.api.internal.NonGmsServiceBrokerClient;
import com.google.android.gms.internal.ads.r40;

import v4.MessengerConnection;

public final class DispatchRunnable implements Runnable {
    // Selects which of the bundled tasks run() performs on target.
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Reaches the listener through the holder's client, passes 1 to zze, and logs
                // rather than rethrows a RemoteException; without a listener nothing happens.
                zzbh listener = ((AdListenerHolder) this.target).client.b;
                if (listener != null) {
                    try {
                        listener.zze(1);
                        return;
                    } catch (RemoteException e) {
                        r40.zzk("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                ((MessengerConnection) this.target).fail(2, "Service disconnected");
                return;
            default:
                ((NonGmsServiceBrokerClient) this.target).zab();
                return;
        }
    }
}
