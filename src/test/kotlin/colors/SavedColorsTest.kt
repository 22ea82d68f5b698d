/*
 * Drives the colour list and detail screens under Robolectric. Each test saves colours through
 * Store, builds ColorListActivity and reads its rows after forcing a layout. A tapped row starts
 * ColorDetailActivity with the intent the list asked for. Once the detail finishes, its result
 * code is fed back to the list. Request code 111 and result codes 112 after a delete and 113 after
 * back tie the two screens together.
 */
package colors

import android.Manifest
import data.Store
import start.Launches
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorDetailActivity
import com.camera.color.picker.detection.photos.selector.art.activities.ColorListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Saved colours: the list, the detail, rename, delete and share, driven through the
 * screens as a user taps them, with colours saved the way the pickers save them.
 */
@RunWith(RobolectricTestRunner::class)
class SavedColorsTest {

    /**
     * The literals are Long because they exceed Int.MAX_VALUE; toInt keeps the same 32 bits as a
     * negative ARGB Int with full alpha.
     */
    private val red = 0xFFFF0000.toInt()
    private val green = 0xFF00FF00.toInt()
    private val blue = 0xFF0000FF.toInt()

    /**
     * Runs before every test, so each test starts from the store that Store.reset leaves, which
     * the empty-list test expects to hold no colours.
     */
    @Before
    fun emptyStore() = Store.reset()

    private fun save(vararg colors: Int) = Store.saveColors(*colors)

    /**
     * The main looper is paused under Robolectric. This runs the tasks due within the next ms of
     * simulated time, and with 0 only those due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openList(): ColorListActivity =
        Robolectric.buildActivity(ColorListActivity::class.java).setup().get()

    private fun rows(list: Activity): List<String> {
        val rv = list.findViewById<RecyclerView>(R.id.rcv_color_list)
        // Without a measure and layout the RecyclerView creates no rows, and
        // findViewHolderForAdapterPosition returns null. measure(0, 0) passes UNSPECIFIED specs.
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.adapter!!.itemCount).map {
            rv.findViewHolderForAdapterPosition(it)!!.itemView
                .findViewById<TextView>(R.id.tv_color_name).text.toString()
        }
    }

    /** Taps the row and starts the screen the tap asked for, checking it asked for result 111. */
    private fun openDetail(list: Activity, row: Int): ColorDetailActivity {
        rows(list)
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // list sits unscrolled at the top.
        list.findViewById<RecyclerView>(R.id.rcv_color_list).getChildAt(row).performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(111, started.requestCode)
        // The detail is built from the exact intent the list sent, so it sees the same extras.
        return Robolectric.buildActivity(ColorDetailActivity::class.java, started.intent).setup().get()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Hands the detail's result back to the list as the system would. */
    private fun returnTo(list: Activity, detail: Activity) {
        val result = shadowOf(detail)
        assertTrue(detail.isFinishing)
        // receiveResult delivers the code and data to the list's onActivityResult as if the detail
        // had returned.
        shadowOf(list).receiveResult(
            Intent(list, ColorDetailActivity::class.java), result.resultCode, result.resultIntent
        )
        idle(600)
    }

    @Test
    fun listShowsSavedColoursNewestFirst() {
        save(red, green, blue)
        // The colours are saved as red, green, blue; the list shows the last saved first, each
        // named by its hex code until renamed.
        assertEquals(listOf("#0000FF", "#00FF00", "#FF0000"), rows(openList()))
    }

    @Test
    fun emptyStoreShowsTheEmptyCard() {
        val list = openList()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.cv_empty_list).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.rcv_color_list).visibility)
    }

    @Test
    fun detailShowsHexRgbAndHsv() {
        // Saved last, so 0xFF3366CC is row 0. Worked: R=0x33=51, G=0x66=102, B=0xCC=204;
        // V=204/255=80%, S=(204-51)/204=75%, and with blue largest H=60·((51-102)/153+4)=220°.
        save(red, green, 0xFF3366CC.toInt())
        val detail = openDetail(openList(), 0)
        assertEquals("#3366CC", text(detail, R.id.tv_hex_code))
        assertEquals("(51, 102, 204)", text(detail, R.id.tv_rgb_code))
        assertEquals("(220°, 75%, 80%)", text(detail, R.id.tv_hsv_code))
        assertEquals("#3366CC", text(detail, R.id.textView))
    }

    @Test
    fun renameShowsInDetailAndInListAfterBack() {
        save(red, green, blue)
        val list = openList()
        // Row 1 of blue, green, red is green, so the rename must replace the hex name in the
        // middle row.
        val detail = openDetail(list, 1)
        detail.findViewById<View>(R.id.cv_edit_color).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The surrounding spaces are trimmed, so the title shows Sky.
        dialog.findViewById<EditText>(R.id.et_name).setText("  Sky ")
        dialog.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("Sky", text(detail, R.id.textView))
        assertTrue(!dialog.isShowing)

        detail.findViewById<View>(R.id.imgBack).performClick()
        assertEquals(113, shadowOf(detail).resultCode)
        returnTo(list, detail)
        assertEquals(listOf("#0000FF", "Sky", "#FF0000"), rows(list))
    }

    @Test
    fun deleteRemovesTheColourForGood() {
        save(red, green, blue)
        val list = openList()
        val detail = openDetail(list, 1)
        detail.findViewById<View>(R.id.cv_delete_color).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_save).performClick()
        assertEquals(112, shadowOf(detail).resultCode)
        returnTo(list, detail)
        assertEquals(listOf("#0000FF", "#FF0000"), rows(list))
        // A freshly built list shows the same rows, so the delete reached the store and not only
        // the open screen's list.
        assertEquals(listOf("#0000FF", "#FF0000"), rows(openList()))
    }

    @Test
    fun deletingTheLastColourShowsTheEmptyCard() {
        save(red)
        val list = openList()
        val detail = openDetail(list, 0)
        detail.findViewById<View>(R.id.cv_delete_color).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_save).performClick()
        returnTo(list, detail)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.cv_empty_list).visibility)
    }

    @Test
    fun shareStartsAChooserWithThePngAndTheCodes() {
        save(red, 0xFF3366CC.toInt())
        val app = RuntimeEnvironment.getApplication()
        // With READ_MEDIA_IMAGES already granted, the share ends in a chooser rather than in the
        // settings dialog of the next test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val detail = openDetail(openList(), 0)
        detail.findViewById<View>(R.id.cv_share_color).performClick()
        Launches.refuse(detail) // from API 33 the system refuses the legacy storage permissions

        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.camera.color.picker.detection.photos.selector.art.FileProvider", uri.authority)
        // The PNG must sit under cacheDir/images, named by the Uri's last path segment, and must
        // not be empty.
        val png = File(File(detail.cacheDir, "images"), uri.lastPathSegment!!)
        assertTrue(png.length() > 0)
        // The text repeats the codes the detail shows for 0xFF3366CC, one per line.
        assertEquals(
            "HexCode: #3366CC\nRGB: 51, 102, 204\nHSV: 220°, 75%, 80%",
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun shareWithStorageRefusedForGoodOffersTheAppSettings() {
        save(red)
        val detail = openDetail(openList(), 0)
        detail.findViewById<View>(R.id.cv_share_color).performClick()
        val asked = shadowOf(detail).lastRequestedPermission
        // 1001 is the request code the share uses for its storage permission request.
        assertEquals(1001, asked.requestCode)
        Launches.refuse(detail)
        Launches.refuse(Launches.open(Launches.nextStarted())) // the images permission, for good

        // After both requests are refused, an AlertDialog is left showing. Its positive button
        // opens this app's details page in the system settings and closes the dialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(detail).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + detail.packageName, settings.dataString)
        assertTrue(!dialog.isShowing)
    }
}
