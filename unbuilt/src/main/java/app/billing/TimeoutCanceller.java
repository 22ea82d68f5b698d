/*
 * Cancels a future that has not yet finished, with interruption, and logs a warning. It then runs
 * an optional callback.
 */
package app.billing;

import billingsupport.BillingLog;

import java.util.concurrent.Future;

/** Runnable for timeout cancellation. */
public final class TimeoutCanceller implements Runnable {
    public final Future future;
    public final Runnable onTimeout;

    public TimeoutCanceller(Future future, Runnable runnable) {
        this.future = future;
        this.onTimeout = runnable;
    }

    @Override
    public final void run() {
        Future future = this.future;
        Runnable runnable = this.onTimeout;
        // A future that is already done or cancelled is left alone, and the callback is not run.
        if (future.isDone() || future.isCancelled()) {
            return;
        }
        future.cancel(true);
        BillingLog.logWarning("BillingClient", "Async task is taking too long, cancel it!");
        // The callback may be null; it runs only after cancel has been requested.
        if (runnable != null) {
            runnable.run();
        }
    }
}
