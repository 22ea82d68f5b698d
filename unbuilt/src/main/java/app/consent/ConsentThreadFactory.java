/*
 * Creates worker threads for ConsentExecutor, naming each "Google consent worker #N" with N taken
 * from the executor's counter. The first thread is #1, and a thread recreated after an idle
 * timeout gets #2. Each new thread is recorded as the executor's current worker.
 */
package app.consent;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ThreadFactory;

public final class ConsentThreadFactory implements ThreadFactory {
    public final ConsentExecutor owner;

    public ConsentThreadFactory(ConsentExecutor consentExecutor) {
        this.owner = consentExecutor;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        ConsentExecutor consentExecutor = this.owner;
        Objects.requireNonNull(consentExecutor);
        int andIncrement = consentExecutor.threadCount.getAndIncrement();
        StringBuilder sb = new StringBuilder(34);
        sb.append("Google consent worker #");
        sb.append(andIncrement);
        Thread thread = new Thread(runnable, sb.toString());
        // Publishes the thread so execute() can recognize calls arriving on it.
        consentExecutor.workerThread = new WeakReference(thread);
        return thread;
    }
}
