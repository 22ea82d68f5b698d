package data

import android.os.Looper
import androidx.core.content.FileProvider
import app.realm.colors.ColorRepository
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem
import com.camera.color.picker.detection.photos.selector.art.models.ColorPalette
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import io.realm.Realm
import listeners.SaveCallback
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The state that outlives one Robolectric test: the in-memory store and FileProvider's roots. */
object Store {

    /** Empties the store, and drops the FileProvider roots cached for an earlier test's app. */
    fun reset() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as MutableMap<*, *>).clear()
        // One transaction clears colours (hidden ones too), palettes and their links together, so
        // no link outlives its palette between tests.
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.where(ColorItem::class.java).findAll().deleteAllFromRealm()
            realm.where(PaletteItem::class.java).findAll().deleteAllFromRealm()
            realm.where(ColorPalette::class.java).findAll().deleteAllFromRealm()
        }
    }

    /** Saves [colors] the way the pickers do and lets the async inserts finish. */
    fun saveColors(vararg colors: Int) {
        val noop = object : SaveCallback {
            override fun onSaveSuccess() {}
            override fun onSaveFail() {}
        }
        // The saves go out in order. The main looper is then idled once, so the posted results are
        // handled before this returns.
        colors.forEach { ColorRepository.saveColor(RuntimeEnvironment.getApplication(), it, noop) }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
