package start

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as the launcher does and follows the screens it opens. */
object Launches {

    /** Starts the manifest's MAIN/LAUNCHER activity and returns the intent of the screen it opens. */
    fun launch(): Intent {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open<Activity>(launcher)
        return nextStarted()
    }

    /** Runs the app's clock (splash countdown, billing on its thread) until a screen is started. */
    fun nextStarted(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // At most 600 rounds of 100 ms, 60 s of app time, before failing.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // repeat is inline, so this return leaves nextStarted with the intent.
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(5)
        }
        throw AssertionError("no screen was started")
    }

    /** Creates and resumes the screen an intent names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Takes the device's network away (Robolectric starts each test online). */
    fun goOffline() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setActiveNetworkInfo(null)
    }

    /**
     * Runs only the tasks due now, without moving the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Refuses the last permissions that [activity] asked for, as the user or the system does. */
    fun refuse(activity: Activity) {
        val asked = shadowOf(activity).lastRequestedPermission
        // The permission request is itself recorded as a started activity. Taking it here keeps
        // the next nextStartedActivity from returning it.
        shadowOf(activity).nextStartedActivity // the system's permission screen
        // -1 is PackageManager.PERMISSION_DENIED for every permission asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
    }

    /** Gives work started on background threads (a purchase flow) time to report back on the main thread. */
    fun settle() = repeat(50) {
        idle()
        Thread.sleep(10)
    }
}
