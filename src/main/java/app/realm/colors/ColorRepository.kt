package app.realm.colors

import android.content.Context
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import com.camera.color.picker.detection.photos.selector.art.utils.Common
import io.realm.Realm
import listeners.SaveCallback

/**
 * The saved colours and palettes, read from the default Realm and written through the
 * transactions of this package.
 */
object ColorRepository {

    /**
     * A colour saved and not deleted fails as already saved; a deleted one is restored with an
     * empty name; a new one is inserted asynchronously.
     */
    fun saveColor(context: Context, color: Int, callback: SaveCallback) {
        val realm = Realm.getDefaultInstance()
        // This query has no isDeleted filter, so a soft-deleted colour is found and restored
        // instead of being inserted twice.
        val saved = realm.where(ColorItem::class.java).equalTo("color", color).findFirst()
        when {
            // Only a new colour is written on a background thread, and its success and error are
            // reported from Realm's callbacks.
            saved == null -> realm.executeTransactionAsync(
                ColorInserter(color), { callback.onSaveSuccess() }, DbInsertErrorCallback(realm, callback)
            )
            // Restoring runs synchronously. The callback is passed into ColorRestorer rather than
            // invoked here.
            saved.isDeleted -> realm.executeTransaction(ColorRestorer(color, callback))
            else -> {
                Common.logE("DB Helper", context.getString(R.string.already_saved))
                callback.onSaveFail()
            }
        }
    }

    /** Saved colours that are not deleted, in stored order. */
    fun getAllColors(): ArrayList<ColorItem> =
        ArrayList(Realm.getDefaultInstance().where(ColorItem::class.java).equalTo("isDeleted", false).findAll())

    fun getPalettes(): ArrayList<PaletteItem> =
        ArrayList(Realm.getDefaultInstance().where(PaletteItem::class.java).findAll())

    /** The palette's colours, in the order of its link rows. */
    fun getPaletteColors(paletteId: Int): ArrayList<ColorItem> {
        val realm = Realm.getDefaultInstance()
        val links = realm.where(ColorPalette::class.java).equalTo("paletteId", paletteId).findAll()
        // A link whose colour row is gone is skipped, so the result can be shorter than the links.
        return links.mapNotNullTo(ArrayList()) {
            realm.where(ColorItem::class.java).equalTo("color", it.getColorId()).findFirst()
        }
    }

    /** Stores a palette named [name], then links each of [colors] to it. */
    fun savePalette(name: String, colors: List<ColorItem>) {
        val realm = Realm.getDefaultInstance()
        // A one-element array gives the transaction and both callbacks one shared, mutable id
        // slot.
        val nextId = IntArray(1)
        // Colours are linked in the success callback, only after the palette row has committed.
        realm.executeTransactionAsync(
            PaletteItemInserter(nextId, PaletteItem(name, System.currentTimeMillis())),
            PaletteColorsInserter(nextId, colors, realm),
            PaletteInsertErrorCallback(realm, nextId)
        )
    }

    fun renameColor(color: Int, name: String?) {
        Realm.getDefaultInstance().executeTransaction(ColorRenamer(color, name))
    }

    fun renamePalette(paletteId: Int, name: String?) {
        Realm.getDefaultInstance().executeTransaction(PaletteRenamer(paletteId, name))
    }
}
