package tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs three stages in order: the first on the calling thread, the second on a background thread,
 * the third back on the main thread once the second has finished.
 */
object AsyncTaskRunner {
    /**
     * With one thread, the background stages of separate calls run one at a time, in call order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(onPreExecute: () -> Unit, doInBackground: () -> Unit, onPostExecute: () -> Unit) {
        onPreExecute()
        executor.execute {
            // If this throws, onPostExecute is never posted.
            doInBackground()
            Handler(Looper.getMainLooper()).post { onPostExecute() }
        }
    }
}
