/*
 * Creates the single shared ConsentExecutor when this class first loads.
 */
package app.consent;

import android.os.Handler;
import android.os.Looper;

public final class ExecutorHolder {
    public static final ConsentExecutor EXECUTOR;

    static {
        new Handler(Looper.getMainLooper());
        EXECUTOR = new ConsentExecutor();
    }
}
