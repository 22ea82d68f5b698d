/*
 * Runs against an object that must be a com.android.billingclient.api.d. It clears two fields of
 * u, logs an event built from 24, 6 and e.k, then passes e.k to the object's a.
 */
package app.billing;

/**
 * Resets the client's connection state, logs it and reports result {@code e.k}.
 */
public final class DisconnectTask implements Runnable {
    public final Object target;

    public DisconnectTask(Object obj) {
        this.target = obj;
    }

    @Override
    public final void run() {
        // Throws ClassCastException if the constructor was given any other type.
        com.android.billingclient.api.d connection = (com.android.billingclient.api.d) this.target;
        // Both fields are cleared before the call to a, so anything that call runs sees the
        // cleared values.
        connection.u.a = 0;
        connection.u.g = null;
        BillingLogger logger = connection.u.f;
        ((DefaultBillingLogger) logger).log(com.google.android.gms.measurement.internal.b0_2.c(24, 6, com.android.billingclient.api.e.k));
        connection.a(com.android.billingclient.api.e.k);
    }
}
