/*
 * Calls ColorRepository and the Realm transaction classes directly and checks the stored rows.
 * Store.reset runs before and after every test. save and savePalette idle the main looper after
 * each call, so callbacks and work posted there have run before anything is asserted. results
 * records each save's outcome in order.
 */
package data

import android.os.Looper
import app.realm.colors.ColorDeleter
import app.realm.colors.ColorRepository
import app.realm.colors.PaletteDeleter
import app.realm.colors.PaletteItemFinder
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import io.realm.Realm
import listeners.SaveCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store as the screens use it: ColorRepository plus the transactions the dialogs run. */
@RunWith(RobolectricTestRunner::class)
class ColorRepositoryTest {
    /**
     * Holds one entry per SaveCallback call, "saved" or "fail", in the order the calls arrived.
     */
    private val results = ArrayList<String>()

    @Before
    @After
    fun emptyStore() = Store.reset()

    private fun save(color: Int) {
        ColorRepository.saveColor(RuntimeEnvironment.getApplication(), color, object : SaveCallback {
            override fun onSaveSuccess() { results.add("saved") }
            override fun onSaveFail() { results.add("fail") }
        })
        // Runs the tasks posted to the main thread, so any callback posted there has filled
        // results before the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun colors(list: List<ColorItem>) = list.map { it.color }

    private fun savePalette(name: String, vararg colors: Int): PaletteItem {
        // The filter keeps the store's order, not the order of the arguments, and skips colours
        // that were never saved.
        ColorRepository.savePalette(name, ColorRepository.getAllColors().filter { it.color in colors })
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the last palette as the new one; newIdsAreTheMaximumPlusOne shows that ids grow
        // with each save.
        return ColorRepository.getPalettes().last()
    }

    @Test
    fun twoSavedColoursAreListedInStoredOrder() {
        save(0xFFFF0000.toInt())
        save(0xFF0000FF.toInt())
        assertEquals(listOf("saved", "saved"), results)
        // getAllColors keeps insertion order here; it is the list screen that shows the newest
        // first.
        assertEquals(listOf(0xFFFF0000.toInt(), 0xFF0000FF.toInt()), colors(ColorRepository.getAllColors()))
        assertEquals("#FF0000", ColorRepository.getAllColors()[0].name)
    }

    @Test
    fun savingASavedColourAgainFails() {
        save(0xFF3366CC.toInt())
        save(0xFF3366CC.toInt())
        // The second save of the same value reports fail and adds no row.
        assertEquals(listOf("saved", "fail"), results)
        assertEquals(1, ColorRepository.getAllColors().size)
    }

    @Test
    fun deletedColourIsHiddenAndComesBackWithAnEmptyName() {
        save(0xFF3366CC.toInt())
        save(0xFF00FF00.toInt())
        // After ColorDeleter runs, the colour no longer shows in getAllColors.
        Realm.getDefaultInstance().executeTransaction(ColorDeleter(0xFF3366CC.toInt()))
        assertEquals(listOf(0xFF00FF00.toInt()), colors(ColorRepository.getAllColors()))

        save(0xFF3366CC.toInt())
        assertEquals(listOf("saved", "saved", "saved"), results)
        val restored = ColorRepository.getAllColors().filter { it.color == 0xFF3366CC.toInt() }
        assertEquals(1, restored.size)
        assertEquals("", restored[0].name)
        // Only two rows exist, so the re-save added no third row beside the hidden one.
        assertEquals(2, Realm.getDefaultInstance().where(ColorItem::class.java).findAll().size)
    }

    @Test
    fun renamesAreTrimmedAndStored() {
        save(0xFF3366CC.toInt())
        val palette = savePalette("Warm", 0xFF3366CC.toInt())
        ColorRepository.renameColor(0xFF3366CC.toInt(), "  Sky ")
        ColorRepository.renamePalette(palette.palletId, " Cool")
        assertEquals("Sky", ColorRepository.getAllColors()[0].name)
        assertEquals("Cool", ColorRepository.getPalettes()[0].paletteName)
    }

    @Test
    fun paletteOfTwoColoursListsThoseTwo() {
        save(0xFFFF0000.toInt())
        save(0xFF00FF00.toInt())
        save(0xFF0000FF.toInt())
        val palette = savePalette("Warm", 0xFFFF0000.toInt(), 0xFF0000FF.toInt())
        assertEquals("Warm", palette.paletteName)
        assertEquals(listOf(0xFFFF0000.toInt(), 0xFF0000FF.toInt()), colors(ColorRepository.getPaletteColors(palette.palletId)))

        val found = arrayOfNulls<PaletteItem>(1)
        // PaletteItemFinder writes its result into slot 0 of the array, which is read back once
        // the transaction is done.
        Realm.getDefaultInstance().executeTransaction(PaletteItemFinder(palette.palletId, found))
        assertEquals("Warm", found[0]!!.paletteName)
    }

    @Test
    fun deletingAPaletteRemovesItAndOnlyItsLinks() {
        save(0xFFFF0000.toInt())
        save(0xFF0000FF.toInt())
        val first = savePalette("One", 0xFFFF0000.toInt(), 0xFF0000FF.toInt())
        val second = savePalette("Two", 0xFF0000FF.toInt())
        Realm.getDefaultInstance().executeTransaction(PaletteDeleter(first.palletId))

        assertEquals(listOf("Two"), ColorRepository.getPalettes().map { it.paletteName })
        val links = Realm.getDefaultInstance().where(ColorPalette::class.java).findAll()
        // Only the second palette's link stays and the deleted palette's two links are gone. The
        // colour rows remain, since getPaletteColors still lists blue.
        assertEquals(listOf(second.palletId), links.map { it.getPaletteId() })
        assertEquals(listOf(0xFF0000FF.toInt()), colors(ColorRepository.getPaletteColors(second.palletId)))
    }

    @Test
    fun newIdsAreTheMaximumPlusOne() {
        save(0xFFFF0000.toInt())
        save(0xFF0000FF.toInt())
        // A new palette id is one more than the stored maximum: 1 with none stored, then 2.
        assertEquals(1, savePalette("One", 0xFFFF0000.toInt()).palletId)
        assertEquals(2, savePalette("Two", 0xFFFF0000.toInt(), 0xFF0000FF.toInt()).palletId)
        Realm.getDefaultInstance().executeTransaction(PaletteDeleter(1))
        // After palette 1 is deleted the maximum is 2, so the next id is 3 and 1 is not reused.
        assertEquals(3, savePalette("Three", 0xFF0000FF.toInt()).palletId)
        val linkIds = Realm.getDefaultInstance().where(ColorPalette::class.java).findAll().map { it.getId() }
        // Link ids follow the same rule: One made link 1, Two made links 2 and 3, deleting One
        // removed link 1, and Three made link 4.
        assertEquals(listOf(2, 3, 4), linkIds)
        assertNull(Realm.getDefaultInstance().where(PaletteItem::class.java).equalTo("palletId", 1).findFirst())
    }
}
