/*
 * Wraps the executor's default thread factory so that each thread it creates is renamed with a
 * fixed prefix and a running number.
 */
package app.billing;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Custom thread factory for Play Billing Library specific threads. */
public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    /**
     * Counting starts at 1, so the first thread is "PlayBillingLibrary-1". getAndIncrement is
     * atomic, so concurrent callers never get the same number.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(runnable);
        newThread.setName("PlayBillingLibrary-" + this.threadCount.getAndIncrement());
        return newThread;
    }
}
