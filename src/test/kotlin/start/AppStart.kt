package start

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app the way a launcher does: the Application named in the manifest, then the
 * manifest's MAIN/LAUNCHER activity. It lets the clock run, starts each screen that the current
 * one opens, and prints the screen that the start settles on.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: " + app.javaClass.name)
        println("Reached: " + runFromLauncher(app).javaClass.simpleName)
    }

    companion object {
        /** Runs the launcher entry for up to [seconds] of app time and returns the last screen opened. */
        @Suppress("UNCHECKED_CAST")
        fun runFromLauncher(app: Application, seconds: Int = 30): Activity {
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var current: Activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className) as Class<Activity>, intent
            ).setup().get()
            // Each round moves the app clock 100 ms, so the default 30 s gives 300 rounds. The 10
            // ms of real sleep lets background threads report back.
            repeat(seconds * 10) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                // At most one started screen is followed per round. Any others stay queued for
                // later rounds.
                val next = shadowOf(app).nextStartedActivity ?: return@repeat
                intent = next
                current = Robolectric.buildActivity(
                    Class.forName(next.component!!.className) as Class<Activity>, next
                ).setup().get()
            }
            return current
        }
    }
}
