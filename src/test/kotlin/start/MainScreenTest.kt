/*
 * Drives MainActivity under Robolectric and checks where its buttons lead. Each screen button
 * starts a named activity, share starts a chooser, and gallery starts an image pick whose result
 * opens the gallery picker and stores the picked uri in Constant.path. The tests also cover the
 * camera permission request and its grant, and the back-button sequence across launches: a plain
 * dialog first, then the rating dialog, then the exit dialog. Started intents are popped one at a
 * time from the application's shadow queue, so each click's intent must be read before the next
 * click, or a later read returns an older intent.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorListActivity
import com.camera.color.picker.detection.photos.selector.art.activities.ColorPickerBaseActivity
import com.camera.color.picker.detection.photos.selector.art.activities.GalleryPickerActivity
import com.camera.color.picker.detection.photos.selector.art.activities.MainActivity
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteListActivity
import com.camera.color.picker.detection.photos.selector.art.activities.SubscriptionMonthlyActivity
import com.hsalf.smilerating.SmileRating
import constants.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PreferenceHelper

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * The application Robolectric created for this test; its shadow keeps the queue of started
     * activities and the granted permissions.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes MainActivity through create, start and resume, so its click listeners are in place
     * before any click.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Pops the oldest unread intent from the application's queue, or null if nothing was started.
     */
    private fun MainActivity.click(id: Int): Intent? {
        findViewById<View>(id).performClick()
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Compares only the target class name, so extras and flags are not checked; a null intent or
     * one without a component throws instead of failing the assertion.
     */
    private fun Intent?.opens(screen: Class<out Activity>) = assertEquals(screen.name, this!!.component!!.className)

    @Test
    fun eachButtonOpensItsScreen() {
        // Granted up front so the camera click goes straight to its screen instead of taking the
        // request path that the next test covers.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val main = main()
        main.click(R.id.sl_camera).opens(ColorPickerBaseActivity::class.java)
        main.click(R.id.sl_my_palette).opens(PaletteListActivity::class.java)
        main.click(R.id.sl_saved_colors).opens(ColorListActivity::class.java)
        main.click(R.id.sl_sub).opens(SubscriptionMonthlyActivity::class.java)

        // Share names no screen: it starts a chooser that wraps the send intent, so the test
        // unwraps EXTRA_INTENT and checks that the text carries the store address built from
        // app.packageName.
        val share = main.click(R.id.sl_share)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        @Suppress("DEPRECATION")
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(
            "https://play.google.com/store/apps/details?id=" + app.packageName))

        // the gallery button starts the system image picker; its pick opens the gallery colour picker
        main.findViewById<View>(R.id.sl_gallery).performClick()
        // The picker is started for a result by the activity itself, so it is read from the
        // activity's shadow, not from the application queue.
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        val picked = Uri.parse("content://media/external/images/media/7")
        // Feeds back an OK pick with a content uri as data; the activity's result handler then
        // starts the gallery picker.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        shadowOf(app).nextStartedActivity.opens(GalleryPickerActivity::class.java)
        assertEquals(picked.toString(), Constant.path)
    }

    @Test
    fun cameraWithoutPermissionAsksForItAndOpensOnceGranted() {
        // No permissions are granted here, so the camera click asks for them instead of opening
        // the camera screen.
        val main = main()
        main.findViewById<View>(R.id.sl_camera).performClick()
        val request = shadowOf(main).lastRequestedPermission
        // The grant below must send this same code, 1003, to reach the camera branch.
        assertEquals(1003, request.requestCode)
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
        // Drops anything the click queued, so the next read sees only what the grant starts.
        shadowOf(app).clearNextStartedActivities()

        // Both steps are needed: the shadow records the grant for later permission checks, and the
        // direct callback with result 0 (PERMISSION_GRANTED) is what the activity reacts to.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(1003, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        shadowOf(app).nextStartedActivity.opens(ColorPickerBaseActivity::class.java)
    }

    /** The rate dialog needs more than four launches; a low rating ends it and back then asks to exit. */
    @Test
    fun backShowsTheRateDialogAfterFiveLaunchesThenTheExitDialog() {
        // Offline, so each launch goes straight to MainActivity and not to the paywall.
        Launches.goOffline()
        // These three launches plus the one opened below make four, one short of the count the
        // rating dialog needs.
        repeat(3) { Launches.launch() }
        var main = Launches.open<MainActivity>(Launches.launch())
        main.onBackPressed()
        val early = ShadowDialog.getLatestDialog()
        // On the fourth launch, back shows a dialog without the smile rating; its No button closes
        // it and leaves the activity running.
        assertNull(early.findViewById<SmileRating>(R.id.smile_rating))
        early.findViewById<Button>(R.id.btn_no).performClick()
        assertFalse(main.isFinishing)

        // The fifth launch crosses the threshold, so back now shows the rating dialog.
        main = Launches.open(Launches.launch())
        main.onBackPressed()
        val rate = ShadowDialog.getLatestDialog()
        val smiles = rate.findViewById<SmileRating>(R.id.smile_rating)
        assertNotNull(smiles)
        // A single touch-up at the origin selects a rating, which thanks the user with a toast,
        // dismisses the dialog and clears IS_NEED_TO_SHOW_RATE_DIALOG.
        smiles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(app.getString(R.string.thank_you_for_your_feedback), ShadowToast.getTextOfLatestToast())
        assertFalse(rate.isShowing)
        // The default of true means the assertion holds only if the dialog stored false.
        assertFalse(PreferenceHelper.getBoolean(app, "IS_NEED_TO_SHOW_RATE_DIALOG", true))

        // With the flag cleared, the same back press shows a different dialog, the exit one, whose
        // Yes finishes the activity.
        main.onBackPressed()
        val exit = ShadowDialog.getLatestDialog()
        assertTrue(exit !== rate)
        exit.findViewById<Button>(R.id.btn_yes).performClick()
        assertTrue(main.isFinishing)
    }
}
