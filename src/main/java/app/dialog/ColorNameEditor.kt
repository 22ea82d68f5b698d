/*
 * Pairs a ColorDetailActivity and a ColorItem with three lateinit views: save, cancel and name
 * input. The class never assigns these views itself, so callers must set them before reading any
 * of them.
 */
package app.dialog

import android.widget.EditText
import android.widget.TextView
import com.camera.color.picker.detection.photos.selector.art.activities.ColorDetailActivity
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem

class ColorNameEditor(
    val activity: ColorDetailActivity,
    val colorItem: ColorItem
) {

    lateinit var moTvSave: TextView
    lateinit var moTvCancel: TextView
    lateinit var nameInput: EditText

    /**
     * Throws if nameInput has not been assigned yet.
     */
    fun getNameEditText(): EditText {
        return nameInput
    }
}
