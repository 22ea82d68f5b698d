/*
 * Pairs a PaletteDetailActivity and a PaletteItem with lateinit save, cancel and name views.
 * getNameEditText returns moEtName and throws UninitializedPropertyAccessException while it is
 * unassigned.
 */
package app.dialog

import android.widget.EditText
import android.widget.TextView
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteDetailActivity
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem

class PaletteNameEditor(
    val activity: PaletteDetailActivity,
    val paletteItem: PaletteItem
) {

    lateinit var moTvSave: TextView
    lateinit var moTvCancel: TextView
    lateinit var moEtName: EditText

    fun getNameEditText(): EditText {
        return moEtName
    }
}
