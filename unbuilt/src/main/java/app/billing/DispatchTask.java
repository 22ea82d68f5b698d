/*
 * Runnable whose job depends on the constructor that built it. Kind 0 forwards a billing result to
 * a purchases-update listener reached through the client. Kind 1 sends data to a service obtained
 * from a connection, and logs instead when there is no service or the remote call fails.
 */
package app.billing;

import android.os.RemoteException;

import billinglisteners.PurchasesUpdateListener;
import billingsupport.BillingLog;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.g2_2;
import com.google.android.gms.measurement.internal.m7_2;
import com.google.android.gms.measurement.internal.zzjz;

public final class DispatchTask implements Runnable {
    /**
     * Only 0 or 1 is ever set; any value other than 0 takes the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(com.android.billingclient.api.a_2 client, com.android.billingclient.api.b_2 billingResult) {
        this.kind = 0;
        this.first = client;
        this.second = billingResult;
    }

    public DispatchTask(zzjz connection, m7_2 data) {
        this.kind = 1;
        // The stored order is swapped here: the connection goes in second and the data in first,
        // which is how run reads them.
        this.second = connection;
        this.first = data;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) this.first;
                com.android.billingclient.api.b_2 billingResult = (com.android.billingclient.api.b_2) this.second;
                // A missing listener is logged as a warning, not thrown. The listener is given
                // null as its purchase list.
                if (client.d.b.a != null) {
                    ((PurchasesUpdateListener) client.d.b.a).a(billingResult, null);
                } else {
                    BillingLog.logWarning("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            default:
                zzjz connection = (zzjz) this.second;
                g2_2 service = zzjz.zzh(connection);
                // When zzh returns null, only the error is logged and zzp is skipped.
                if (service == null) {
                    connection.zzt.zzaA().e.a("Failed to reset data on the service: not connected to service");
                } else {
                    try {
                        // Null data throws NullPointerException before e2 is called, and it
                        // escapes because only RemoteException is caught.
                        Preconditions.checkNotNull((m7_2) this.first);
                        service.e2((m7_2) this.first);
                    } catch (RemoteException e) {
                        ((zzjz) this.second).zzt.zzaA().e.b("Failed to reset data on the service: remote exception", e);
                    }
                    // Runs whether or not e2 threw, since the catch only logs.
                    zzjz.zzp((zzjz) this.second);
                }
                return;
        }
    }
}
