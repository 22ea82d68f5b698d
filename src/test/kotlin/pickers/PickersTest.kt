/*
 * Tests the camera and gallery colour pickers end to end under Robolectric. Each test starts from
 * an empty store with the picker permissions granted and reaches a picker through the main
 * screen's buttons. It feeds the picker a striped bitmap, then checks the hex label and the
 * colours the repository stored. The camera gets its picture from ProcessCameraProvider.frame,
 * which setup clears. The gallery gets a PNG file returned as the result of the content picker
 * request. The free-use counts live in preferences (colorSaveClick, palettcount), so the limit
 * tests depend on a fresh store and on the connectivity state.
 */
package pickers

import android.Manifest
import data.Store
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import app.dialog.RewardDialog
import app.realm.colors.ColorRepository
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorPickerBaseActivity
import com.camera.color.picker.detection.photos.selector.art.activities.GalleryPickerActivity
import com.camera.color.picker.detection.photos.selector.art.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PreferenceHelper
import java.io.File
import java.time.Duration

/**
 * The camera and gallery colour pickers, reached from the main screen's buttons, with
 * the stand-in camera filming a test picture and the gallery returning a test PNG.
 */
@RunWith(RobolectricTestRunner::class)
class PickersTest {

    /**
     * This is a getter, so every use reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val red = 0xFFFF0000.toInt()
    private val blue = 0xFF0000FF.toInt()

    @Before
    fun freshInstall() {
        Store.reset()
        // Granted up front so no permission request interrupts the pickers. The set covers both
        // the older storage permissions and the newer media and notification ones.
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.POST_NOTIFICATIONS
        )
        // Cleared so no test sees a picture left by an earlier one before it sets its own.
        ProcessCameraProvider.frame = null
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The colours are in the order getAllColors returns them, and the tests expect that to be save
     * order.
     */
    private fun saved() = ColorRepository.getAllColors().map { it.color }

    private fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** A picture whose vertical stripes have [colors], left to right (as wide as the screen, so
     *  that Glide shows it unscaled: Robolectric on Arm scales no pixels). */
    private fun stripes(vararg colors: Int, width: Int = 320, height: Int = 160): Bitmap {
        // Column x takes colour index x*n/width (integer division), so each stripe is width/n
        // columns wide. For example, two colours over 320 px give columns 0-159 the first colour
        // and 160-319 the second. Every row repeats this column pattern.
        val row = IntArray(width) { colors[it * colors.size / width] }
        val pixels = IntArray(width * height) { row[it % width] }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    // ---- camera ----

    private fun openCamera(): ColorPickerBaseActivity {
        val main = openMain()
        main.findViewById<View>(R.id.sl_camera)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ColorPickerBaseActivity::class.java.name, intent.component!!.className)
        val camera = Robolectric.buildActivity(ColorPickerBaseActivity::class.java, intent).setup().get()
        // Runs the tasks the picker posted while starting, before a frame is set.
        idle()
        return camera
    }

    /** Films [color] (centre of an otherwise grey picture), taps the preview and saves. */
    private fun pickAndSave(camera: Activity, color: Int) {
        // Three stripes of 30 px each in a 90-px-wide picture, so the middle stripe covers the
        // centre that the tap reads.
        ProcessCameraProvider.frame = stripes(Color.GRAY, color, Color.GRAY, width = 90, height = 60)
        idle()
        camera.findViewById<View>(R.id.previewContainer)!!.performClick()
        // These waits on the app clock let the colour's flight to the label and the save's delayed
        // work finish before the next step.
        idle(500)
        camera.findViewById<View>(R.id.ivSave)!!.performClick()
        idle(1600)
    }

    @Test
    fun cameraTapAnimatesTheCentreColourToTheLabelAndSaveStoresIt() {
        val camera = openCamera()
        // 0xFF3366CC fills the middle third. The frame is then replaced with solid red, and the
        // label must still show #3366CC. This proves the tapped frame's colour is used, not the
        // latest frame.
        ProcessCameraProvider.frame = stripes(Color.BLACK, 0xFF3366CC.toInt(), Color.WHITE, width = 90)
        idle()
        camera.findViewById<View>(R.id.previewContainer)!!.performClick()
        ProcessCameraProvider.frame = stripes(red) // the camera turns before the colour lands
        idle(500)
        assertTrue(camera.findViewById<View>(R.id.animatedPreview)!!.translationY != 0f) // it flew to the label
        val label = camera.findViewById<TextView>(R.id.tvColorHexCode)!!.text.toString()
        assertEquals("#3366CC", label.uppercase())
        camera.findViewById<View>(R.id.ivSave)!!.performClick()
        idle(1600)
        assertEquals(listOf(0xFF3366CC.toInt()), saved())
    }

    @Test
    fun cameraFreeUserSavesUpToTheLimitThenGetsTheLimitDialog() {
        val camera = openCamera()
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA)
        // Before each of the five saves the save button must still be visible. After the fifth it
        // is gone, and the pro save button is tapped instead.
        colors.forEachIndexed { i, c ->
            assertTrue("save $i open", camera.findViewById<View>(R.id.ivSave)!!.visibility == View.VISIBLE)
            pickAndSave(camera, c)
        }
        assertEquals(colors, saved())
        assertEquals(View.GONE, camera.findViewById<View>(R.id.ivSave)!!.visibility)
        camera.findViewById<View>(R.id.ivSavePro)!!.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The message must state a limit of 5, which matches the five saves above.
        assertTrue(dialog.findViewById<TextView>(R.id.tvMessage)!!.text.contains("limit of 5"))
        // premium stays unsold (free user): the dialog stays until cancelled
        dialog.findViewById<View>(R.id.btnPremium)!!.performClick()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.btnCancel)!!.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cameraClosedBeforeItsCameraIsReadyClosesCleanly() {
        // A picker destroyed right after resume, before any frame arrives, must not crash. A
        // second picker that is only created, never started, must then finish on back.
        Robolectric.buildActivity(ColorPickerBaseActivity::class.java).create().start().resume().destroy()
        val camera = Robolectric.buildActivity(ColorPickerBaseActivity::class.java).create().get()
        camera.onBackPressedDispatcher.onBackPressed()
        assertTrue(camera.isFinishing)
    }

    // ---- gallery ----

    /** Picks a PNG of [colors] stripes through the main screen's gallery button and opens it. */
    private fun openGallery(vararg colors: Int): GalleryPickerActivity {
        // PNG is lossless, so the quality argument leaves the pixels unchanged and the stripes
        // arrive exact.
        val png = File.createTempFile("picked", ".png")
        png.outputStream().use { stripes(*colors).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val main = openMain()
        main.findViewById<View>(R.id.sl_gallery)!!.performClick()
        idle()
        // The gallery button asks for ACTION_GET_CONTENT. The test answers with RESULT_OK and a
        // file Uri, and the main screen then starts the gallery picker.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val intent = shadowOf(main).nextStartedActivity
        val gallery = Robolectric.buildActivity(GalleryPickerActivity::class.java, intent).setup().get()
        val image = gallery.binding.ivImage
        // The image loads asynchronously. The loop polls up to 1000 times with 10 ms sleeps and
        // looper runs, and the test fails if no drawable ever appears.
        repeat(1000) {
            if (image.drawable != null) return gallery
            Thread.sleep(10)
            idle()
        }
        throw AssertionError("picked image never shown")
    }

    /** Touches the image at [fx] of its width, in the middle of its height. */
    private fun touch(gallery: GalleryPickerActivity, fx: Float) {
        val image = gallery.binding.ivImage
        // A down and an up at the same point and time, with no move in between, is a tap at fx of
        // the view's width. For example, 0.25 lands in the first of two stripes.
        val t = SystemClock.uptimeMillis()
        val x = image.width * fx
        val y = image.height / 2f
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Two fingers about the image's centre, spreading from [from] to [to] px apart. */
    private fun pinch(gallery: GalleryPickerActivity, from: Float, to: Float) {
        val image = gallery.binding.ivImage
        val cx = image.width / 2f
        val cy = image.height / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, span: Float, count: Int = 2) {
            // Pointer ids 0 and 1 let the gesture detector tell the fingers apart. Finger 0 sits
            // half the span left of centre and finger 1 half the span right.
            val props = Array(count) { MotionEvent.PointerProperties().apply { id = it } }
            val coords = Array(count) {
                MotionEvent.PointerCoords().apply { x = cx + (if (it == 0) -span else span) / 2; y = cy }
            }
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        // The first finger goes down alone (count 1). The second then joins as pointer index 1,
        // which is encoded in the action's upper bits.
        send(MotionEvent.ACTION_DOWN, from, 1)
        send(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from)
        send(MotionEvent.ACTION_MOVE, from * 1.2f) // past the span slop: the pinch begins
        // from*1.2*to/from equals 1.2*to, so for 200 to 400 the span grows from 240 to 480. That
        // is a 2x scale measured from where the pinch began.
        send(MotionEvent.ACTION_MOVE, from * 1.2f * to / from)
        send(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from * 1.2f * to / from)
    }

    private fun save(gallery: GalleryPickerActivity) {
        // Advances 1100 ms so the save's posted and delayed work has run before the caller checks
        // the store or touches again.
        gallery.binding.rlSavee.performClick()
        idle(1100)
    }

    @Test
    fun galleryTouchPicksColourUnderFingerAndSavesIt() {
        val gallery = openGallery(red, blue)
        // 0.25 and 0.75 of the width fall in the red and blue halves.
        touch(gallery, 0.25f)
        assertEquals("#FF0000", gallery.binding.tvColorHexCodee.text.toString())
        assertEquals(View.GONE, gallery.binding.tvNoColorr.visibility)
        save(gallery)
        touch(gallery, 0.75f)
        assertEquals("#0000FF", gallery.binding.tvColorHexCodee.text.toString())
        save(gallery)
        assertEquals(listOf(red, blue), saved())
    }

    @Test
    fun galleryPinchZoomPicksThroughTheZoom() {
        val gallery = openGallery(red, Color.GREEN, blue, Color.YELLOW)
        // With four stripes, each a quarter wide, 0.2 falls in red (0 to 0.25).
        touch(gallery, 0.2f)
        assertEquals("#FF0000", gallery.binding.tvColorHexCodee.text.toString())
        pinch(gallery, 200f, 400f) // 2x about the centre: 0.2 of the width now shows 0.35 of the image
        touch(gallery, 0.2f)
        // After the 2x zoom, 0.2 maps to 0.5 + (0.2 - 0.5) / 2 = 0.35, which is inside green (0.25
        // to 0.5).
        assertEquals("#00FF00", gallery.binding.tvColorHexCodee.text.toString())
    }

    @Test
    fun gallerySixthCountedSaveOpensTheRewardDialog() {
        val gallery = openGallery(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN)
        (0 until 5).forEach {
            // (i + 0.5) / 5 is the centre of each stripe: 0.1, 0.3, 0.5, 0.7, 0.9.
            touch(gallery, (it + 0.5f) / 5)
            save(gallery)
        }
        assertEquals(5, saved().size)
        assertEquals(5, PreferenceHelper.getInt(gallery, "colorSaveClick"))
        // The sixth save is past the limit. It opens the reward dialog instead of storing, and
        // colorSaveClick stays at 5.
        touch(gallery, 0.1f)
        save(gallery)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is RewardDialog && dialog.isShowing)
        assertEquals(View.VISIBLE, gallery.binding.imgsubIcon.visibility)
        // subscribing answers unpaid: still locked
        dialog.findViewById<View>(R.id.sub_now)!!.performClick()
        assertTrue(dialog.isShowing)
        assertEquals(5, PreferenceHelper.getInt(gallery, "colorSaveClick"))
    }

    @Test
    fun savingBeforeAnyPickAsksToPickFirst() {
        val gallery = openGallery(red, blue)
        save(gallery)
        assertEquals("Please pick a color first.", ShadowToast.getTextOfLatestToast())
        val camera = openCamera()
        // Clears the gallery's toast, so the assertion below can only pass on a toast from the
        // camera's save.
        ShadowToast.reset()
        camera.findViewById<View>(R.id.ivSave)!!.performClick()
        assertEquals("Please pick a color first.", ShadowToast.getTextOfLatestToast())
        assertTrue(saved().isEmpty())
    }

    @Test
    fun offlineResetsTheCountsAndSavesUncounted() {
        // Both counts start at their limits. Opening the gallery offline resets them to 0 and
        // hides the subscription icon, and a save made offline leaves colorSaveClick at 0.
        PreferenceHelper.putInt(app, "colorSaveClick", 5)
        PreferenceHelper.putInt(app, "palettcount", 3)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val gallery = openGallery(red, blue)
        assertEquals(0, PreferenceHelper.getInt(app, "colorSaveClick"))
        assertEquals(0, PreferenceHelper.getInt(app, "palettcount"))
        assertEquals(View.GONE, gallery.binding.imgsubIcon.visibility)
        touch(gallery, 0.25f)
        save(gallery)
        assertEquals(listOf(red), saved())
        assertEquals(0, PreferenceHelper.getInt(app, "colorSaveClick"))
    }
}
