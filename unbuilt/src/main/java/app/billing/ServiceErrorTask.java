/*
 * Runnable that reports a failure to a purchases-query listener. It logs an event built from 24, 9
 * and e.k through the client's logger, then gives the listener e.k and an empty list.
 */
package app.billing;

import billinglisteners.PurchasesQueryListener;
import billingsupport.ApiLogEvent;
import billingsupport.EmptyLists;
import billingsupport.ListHandle;
import billingsupport.ListHandles;

/**
 * Logs the failure and reports result {@code e.k} with an empty list to the listener.
 */
public final class ServiceErrorTask implements Runnable {
    public final com.android.billingclient.api.a_2 client;
    public final PurchasesQueryListener listener;

    public ServiceErrorTask(com.android.billingclient.api.a_2 client, PurchasesQueryListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void run() {
        com.android.billingclient.api.a_2 client = this.client;
        PurchasesQueryListener listener = this.listener;
        ApiLogEvent event = com.google.android.gms.measurement.internal.b0_2.c(24, 9, com.android.billingclient.api.e.k);
        BillingLogger logger = client.f;
        ((DefaultBillingLogger) logger).log(event);
        ListHandle unusedHandle = ListHandles.INSTANCE;
        // The listener gets EmptyLists.EMPTY rather than null, so it can iterate the list without
        // a null check.
        listener.a(com.android.billingclient.api.e.k, EmptyLists.EMPTY);
    }
}
