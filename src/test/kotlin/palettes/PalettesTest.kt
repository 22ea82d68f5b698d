/*
 * Drives the palette screens through Robolectric as a user would: before each test the store is
 * emptied, and most tests then save colours through the pickers' repository call. The helpers open
 * the main screen, tap through to the list, and start each child screen from the intent the parent
 * recorded. Results are handed back with receiveResult, and then the main looper runs so the list
 * refreshes. The tests share the default Realm, the preferences read by the palette limit, and
 * ShadowDialog's latest dialog, so the helpers must be called in screen order: openList, then
 * openCreate or openDetail, then createPalette or returnTo.
 */
package palettes

import android.Manifest
import data.Store
import start.Launches
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.AddPaletteRewardDialog
import app.realm.colors.ColorRepository
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.MainActivity
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteCreateActivity
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteDetailActivity
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteListActivity
import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteMakerView
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteView
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.time.Duration

/**
 * Palettes: the list, create, detail, rename, delete, share and the palette limit, driven
 * through the screens as a user taps them, with three colours saved as the pickers save them.
 */
@RunWith(RobolectricTestRunner::class)
class PalettesTest {

    /**
     * In Kotlin these literals are Longs; toInt keeps the low 32 bits, which gives the same ARGB
     * Ints Android uses for opaque colours.
     */
    private val red = 0xFFFF0000.toInt()
    private val green = 0xFF00FF00.toInt()
    private val blue = 0xFF0000FF.toInt()

    /**
     * Runs before each test, so no colour, palette or FileProvider root left by an earlier test
     * can change the names, counts or empty card checked here.
     */
    @Before
    fun emptyStore() = Store.reset()

    /**
     * The colours are saved in the order red, green, blue. The create screen lists the newest
     * first, so its rows read blue, green, red, and rows 0 and 2 pick blue and red.
     */
    private fun saveThreeColours() = Store.saveColors(red, green, blue)

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then. With 0 it
     * runs only the tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens My palettes from the main screen's button, as a user does. */
    private fun openList(): PaletteListActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.sl_my_palette).performClick()
        // Each read consumes one recorded start, so the list's intent must be taken before the
        // loop below drains the rest.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PaletteListActivity::class.java.name, started.component!!.className)
        // What the main screen started or asked for is no concern of the palette screens.
        while (shadowOf(main).nextStartedActivityForResult != null || shadowOf(main).nextStartedActivity != null) continue
        // The list is built from the exact intent the main screen sent, so any extras on it reach
        // the list's onCreate.
        return Robolectric.buildActivity(PaletteListActivity::class.java, started).setup().get()
    }

    /**
     * Forces a measure and layout so the RecyclerView creates and binds its rows before they are
     * read. Only the rows laid out in the 1080x1920 box become children, so a long list can return
     * fewer views than its adapter holds.
     */
    private fun rows(activity: Activity, listId: Int): List<View> {
        val rv = activity.findViewById<RecyclerView>(listId)
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * The names come back in display order, newest palette first, as the limit test expects
     * ("Three", "Two", "One").
     */
    private fun names(list: Activity) = rows(list, R.id.rcv_palette_list).map {
        it.findViewById<TextView>(R.id.tv_palette_name).text.toString()
    }

    /** Taps add, which must ask for the create screen (request 201), and starts that screen. */
    private fun openCreate(list: Activity): PaletteCreateActivity {
        list.findViewById<View>(R.id.rladd).performClick()
        // The recorded request code is checked because the list later gets its result through
        // receiveResult, which depends on this start.
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(201, started.requestCode)
        return Robolectric.buildActivity(PaletteCreateActivity::class.java, started.intent).setup().get()
    }

    /** Makes a palette of the create screen's rows [picked] (newest colour first) and returns to the list. */
    private fun createPalette(list: Activity, name: String, vararg picked: Int) {
        val create = openCreate(list)
        val colorRows = rows(create, R.id.rcv_color_list)
        // The indexes are rows of the create screen, newest colour first. Tapping toggles a pick,
        // so a repeated index would unpick that colour.
        picked.forEach { colorRows[it].performClick() }
        // With at least one pick this opens the name dialog. With none it only shows a toast, as
        // pickingRulesOfTheCreateScreen checks, and the dialog lookup below would not find the
        // name dialog.
        create.findViewById<View>(R.id.imgColorList).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_name).setText(name)
        dialog.findViewById<View>(R.id.tv_save).performClick()
        // Runs the save's posted work before the create screen is checked for finishing with
        // result 202.
        idle()
        assertTrue(create.isFinishing)
        assertEquals(202, shadowOf(create).resultCode)
        // Robolectric does not deliver a finished screen's result by itself. The request intent is
        // rebuilt with the create screen's component so it matches the recorded start, and result
        // 202 is passed on.
        shadowOf(list).receiveResult(Intent(list, PaletteCreateActivity::class.java), 202, null)
        // Runs the list's work for 700 ms of app time after the result, so its refreshed rows are
        // in place before the caller reads them.
        idle(700)
    }

    /** Taps the list's row, which must ask for the detail (request 101), and starts the detail. */
    private fun openDetail(list: Activity, row: Int): PaletteDetailActivity {
        rows(list, R.id.rcv_palette_list)[row].performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(101, started.requestCode)
        // The detail learns its palette only from the row's position in the paletteIndex extra, so
        // list order and detail content must agree.
        assertEquals(row, started.intent.getIntExtra("paletteIndex", -1))
        return Robolectric.buildActivity(PaletteDetailActivity::class.java, started.intent).setup().get()
    }

    private fun returnTo(list: Activity, detail: Activity) {
        // The detail must have set its result and called finish. Its own code and data are then
        // passed back to the list unchanged.
        assertTrue(detail.isFinishing)
        val result = shadowOf(detail)
        shadowOf(list).receiveResult(Intent(list, PaletteDetailActivity::class.java), result.resultCode, result.resultIntent)
        idle(700)
    }

    /**
     * Reads the hex labels of the detail's colour rows in displayed order.
     */
    private fun detailCodes(detail: Activity) = rows(detail, R.id.rcv_palette_colors).map {
        it.findViewById<TextView>(R.id.tv_color_code).text.toString()
    }

    @Test
    fun createdPaletteIsListedAndItsDetailShowsItsTwoColours() {
        saveThreeColours()
        val list = openList()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.cv_empty_list).visibility)
        // Rows 0 and 2 are blue and red, so the palette stores blue and then red, as the
        // assertions below expect.
        createPalette(list, "Warm", 0, 2)
        assertEquals(listOf("Warm"), names(list))
        assertEquals(View.GONE, list.findViewById<View>(R.id.cv_empty_list).visibility)

        val detail = openDetail(list, 0)
        assertEquals("Warm", detail.findViewById<TextView>(R.id.textView).text.toString())
        // The strip's palette gives the id used to read the colours back from the repository, so
        // what was stored is checked as well as what is drawn.
        val strip = detail.findViewById<PaletteView>(R.id.view_palette_cd).palette!!
        assertEquals(listOf(blue, red), ColorRepository.getPaletteColors(strip.palletId).map { it.color })
        // The codes appear as upper-case #RRGGBB without alpha, so 0xFF0000FF shows as #0000FF.
        assertEquals(listOf("#0000FF", "#FF0000"), detailCodes(detail))
    }

    @Test
    fun pickingRulesOfTheCreateScreen() {
        val list = openList()
        // With no saved colours, add only shows a toast and starts nothing.
        list.findViewById<View>(R.id.rladd).performClick()
        assertEquals("No color available for the palette. please add color first.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(list).nextStartedActivity)

        saveThreeColours()
        // A fresh list is opened after saving, so the screens start with the three colours in the
        // store.
        val create = openCreate(openList())
        create.findViewById<View>(R.id.imgColorList).performClick()
        assertEquals("Please Select At least One Color For Create Palette.", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())

        val first = rows(create, R.id.rcv_color_list)[0]
        val maker = create.findViewById<PaletteMakerView>(R.id.palette_maker_view)
        // Tapping the same row twice first adds its colour to the maker and then removes it. The
        // empty hint hides and shows along with it.
        first.performClick()
        assertEquals(listOf(blue), maker.colorItems.map { it.color })
        assertEquals(View.GONE, create.findViewById<View>(R.id.tv_empty).visibility)
        first.performClick()
        assertTrue(maker.colorItems.isEmpty())
        assertEquals(View.VISIBLE, create.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun renamedPaletteShowsItsNewNameAfterBack() {
        saveThreeColours()
        val list = openList()
        createPalette(list, "Warm", 0, 1)
        val detail = openDetail(list, 0)
        detail.findViewById<View>(R.id.cv_edit_palette).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Warm", dialog.findViewById<EditText>(R.id.et_name).text.toString())
        // The surrounding spaces are there on purpose: the detail must show the name trimmed.
        dialog.findViewById<EditText>(R.id.et_name).setText(" Cool ")
        dialog.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("Cool", detail.findViewById<TextView>(R.id.textView).text.toString())

        // Leaving by back sets result 103. Once that result reaches the list, the list shows the
        // new name.
        detail.findViewById<View>(R.id.imgBack).performClick()
        assertEquals(103, shadowOf(detail).resultCode)
        returnTo(list, detail)
        assertEquals(listOf("Cool"), names(list))
    }

    @Test
    fun deletedPaletteLeavesTheListAndTheEmptyCardShows() {
        saveThreeColours()
        val list = openList()
        createPalette(list, "Warm", 0, 1)
        val detail = openDetail(list, 0)
        detail.findViewById<View>(R.id.cv_delete_palette).performClick()
        // The confirm button of the delete dialog has the id tv_save.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_save).performClick()
        assertEquals(102, shadowOf(detail).resultCode)
        returnTo(list, detail)
        // Both the list's views and Realm are checked, so a palette that is hidden in the list but
        // still stored fails the test.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.cv_empty_list).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.rcv_palette_list).visibility)
        assertTrue(ColorRepository.getPalettes().isEmpty())
        assertTrue(Realm.getDefaultInstance().where(ColorPalette::class.java).findAll().isEmpty())
    }

    @Test
    fun shareStartsAChooserWithThePngAndBothCodes() {
        saveThreeColours()
        val list = openList()
        createPalette(list, "Warm", 0, 2)
        // The permission is granted before the detail starts, so the share path passes its
        // READ_MEDIA_IMAGES check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val detail = openDetail(list, 0)
        while (shadowOf(detail).nextStartedActivity != null) continue // the screens started so far
        detail.findViewById<View>(R.id.cv_share_palette).performClick()
        Launches.refuse(detail) // from API 33 the system refuses the legacy storage permissions
        var chooser: Intent? = null
        // The chooser can appear only after work off the main thread. The loop polls up to 500
        // times, sleeping 20 ms and running the looper each time (about 10 s), and stops reading
        // once a start is found.
        repeat(500) {
            if (chooser == null) { Thread.sleep(20); idle(); chooser = shadowOf(detail).nextStartedActivity }
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream goes through the app's FileProvider authority. This is why Store.reset clears
        // FileProvider's cached roots between tests.
        assertEquals("com.camera.color.picker.detection.photos.selector.art.FileProvider", uri.authority)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // Only the palette's two codes may appear in the text. Green was saved but not picked, so
        // it must be absent.
        assertTrue(text, text.contains("HexCode: #0000FF") && text.contains("HexCode: #FF0000"))
        assertFalse(text.contains("#00FF00"))
    }

    @Test
    fun fourthPaletteOpensTheRewardDialogAndUnpaidSubscribingKeepsTheLimit() {
        saveThreeColours()
        val list = openList()
        // Each palette takes one colour. The third creation reaches the limit, so the subscription
        // icon appears only after it.
        createPalette(list, "One", 0)
        createPalette(list, "Two", 1)
        assertEquals(View.GONE, list.findViewById<View>(R.id.imgsub_icon).visibility)
        createPalette(list, "Three", 2)
        assertEquals(listOf("Three", "Two", "One"), names(list))
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.imgsub_icon).visibility)

        // At the limit, add starts no screen and shows the reward dialog instead.
        list.findViewById<View>(R.id.rladd).performClick()
        assertNull(shadowOf(list).nextStartedActivityForResult)
        val dialog = ShadowDialog.getLatestDialog() as AddPaletteRewardDialog
        assertTrue(dialog.isShowing)
        // The subscribe tap does not unlock anything, so the dialog stays open. Only close
        // dismisses it.
        dialog.findViewById<View>(R.id.sub_now).performClick()
        idle()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun offlineTheLimitIsResetAndAddOpensTheCreateScreen() {
        saveThreeColours()
        val app = RuntimeEnvironment.getApplication()
        // The stored palette count is set to 3 under the preference key the app reads, which is
        // the limit reached in the test above.
        prefs.PreferenceHelper.putInt(app, "palettcount", 3)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val list = openList()
        assertEquals(View.GONE, list.findViewById<View>(R.id.imgsub_icon).visibility)
        // openCreate asserts request 201, so add is not blocked here, and afterwards the stored
        // count reads 0.
        openCreate(list)
        assertEquals(0, prefs.PreferenceHelper.getInt(app, "palettcount"))
    }
}
