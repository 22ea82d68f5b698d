/*
 * Checks where a launch through the splash leads. Online, the first launches open the monthly
 * paywall with FromSplash set, later launches open MainActivity until the flow counter brings the
 * paywall back, and offline launches go straight to MainActivity. The splash countdown starts
 * nothing while the activity is paused, and finishes once it resumes. The Application's process
 * lifecycle keeps Share.isAppInForeground in step with whether any activity is started.
 */
package start

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import com.camera.color.picker.detection.photos.selector.art.AppOpenMangerClass
import com.camera.color.picker.detection.photos.selector.art.Common.Share
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.MainActivity
import com.camera.color.picker.detection.photos.selector.art.activities.SplashActivity
import com.camera.color.picker.detection.photos.selector.art.activities.SubscriptionMonthlyActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashFlowTest {

    /**
     * The target's short class name, which the assertions compare as plain strings.
     */
    private fun Intent.screen(): String = component!!.className.substringAfterLast('.')

    @Test
    fun firstOnlineLaunchOpensThePaywallWhoseCloseOpensMain() {
        // The runner builds the app's own Application class, whose lifecycle tracking the
        // foreground test depends on.
        assertTrue(RuntimeEnvironment.getApplication() is AppOpenMangerClass)

        val next = Launches.launch()
        assertEquals("SubscriptionMonthlyActivity", next.screen())
        // FromSplash marks the paywall as opened by a launch, and its close then leads on to
        // MainActivity.
        assertTrue(next.getBooleanExtra("FromSplash", false))

        val paywall = Launches.open<SubscriptionMonthlyActivity>(next)
        paywall.findViewById<ImageView>(R.id.iv_sub_close).performClick()
        assertEquals(MainActivity::class.java.name, Launches.nextStarted().component!!.className)
        // After MainActivity nothing else was started, and the paywall itself is finishing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(paywall.isFinishing)
    }

    /**
     * The first launch's paywall marks the limited try as done, so the cycle is 8 launches long:
     * paywall on 1 and 2, main screen on 3 to 7, the paywall again on 8.
     */
    @Test
    fun flowCounterBringsThePaywallBackAfterTheMainScreenLaunches() {
        // The first paywall must actually be opened, not only launched, for it to mark the limited
        // try as done.
        Launches.open<SubscriptionMonthlyActivity>(Launches.launch())
        val screens = (2..8).map { Launches.launch().screen() }
        assertEquals(
            listOf("SubscriptionMonthlyActivity") + List(5) { "MainActivity" } + "SubscriptionMonthlyActivity",
            screens
        )
    }

    @Test
    fun countdownLeftForTheBackgroundGoesOnWhenTheSplashIsBack() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent makes the splash start as it would from the home screen.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup()
        // isCountingDown is private, so reflection reads it to wait until the countdown has begun.
        val counting = SplashActivity::class.java.getDeclaredField("isCountingDown").apply { isAccessible = true }
        // Polls up to 500 times with a 10 ms sleep, about 5 seconds, idling the main looper on
        // each pass until the flag is true; after that each pass does nothing.
        repeat(500) { if (counting.get(splash.get()) == false) { Thread.sleep(10); Launches.idle() } }
        splash.pause()
        // Ten seconds of posted work run while paused, and nothing may start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // Resuming lets the countdown finish and start the paywall.
        splash.resume()
        assertEquals("SubscriptionMonthlyActivity", Launches.nextStarted().screen())
    }

    /** The Application follows the process lifecycle into Share.isAppInForeground, which the exit dialog reads. */
    @Test
    fun foregroundFlagFollowsTheVisibleScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(Share.isAppInForeground)
        // Stopping the only started activity sends the app lifecycle to ON_STOP, which clears the
        // flag; the idle lets any posted work run first.
        main.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(Share.isAppInForeground)
        // Starting it again sends ON_START, which sets the flag.
        main.start()
        assertTrue(Share.isAppInForeground)
    }

    @Test
    fun offlineLaunchGoesStraightToMain() {
        // With no network the splash skips the paywall altogether.
        Launches.goOffline()
        assertEquals("MainActivity", Launches.launch().screen())
    }
}
