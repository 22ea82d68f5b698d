/*
 * Holds a PaletteCreateActivity and a PaletteMakerView as replaceable var properties, plus
 * lateinit save, cancel and name views. getNameEditText returns moEtName and throws
 * UninitializedPropertyAccessException if it has not been assigned.
 */
package app.dialog

import android.widget.EditText
import android.widget.TextView
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteCreateActivity
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteMakerView

class PaletteCreateEditor(var activity: PaletteCreateActivity,var paletteMakerView :PaletteMakerView,
                          subColor1: String,
                          subColor2: String,
                          subColor3: String,
                          subColor4: String
) {
    lateinit var moTvSave: TextView

    lateinit var moTvCancel: TextView
    lateinit var moEtName: EditText

    fun getNameEditText(): EditText {
        return moEtName
    }
}
