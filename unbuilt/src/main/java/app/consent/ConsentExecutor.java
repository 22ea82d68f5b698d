/*
 * Serial executor backed by a one-thread pool whose thread may die after 30 idle seconds and is
 * then recreated on demand. ConsentThreadFactory records each new worker in workerThread. This
 * lets execute() detect calls made from the worker itself. Those calls run inline instead of
 * queuing behind the running task.
 */
package app.consent;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConsentExecutor implements Executor {
    public final AtomicInteger threadCount = new AtomicInteger(1);
    /**
     * Weak, so a timed-out worker can be collected; empty until the factory creates the first
     * thread.
     */
    public WeakReference<Thread> workerThread = new WeakReference<>(null);
    public final ThreadPoolExecutor executor;

    public ConsentExecutor() {
        ConsentThreadFactory consentThreadFactory = new ConsentThreadFactory(this);
        this.executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), consentThreadFactory);
        // Lets the single core thread time out, so an idle executor holds no thread.
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public final void execute(Runnable runnable) {
        // Run inline when already on the worker thread.
        if (Thread.currentThread() == this.workerThread.get()) {
            runnable.run();
        } else {
            this.executor.execute(runnable);
        }
    }
}
