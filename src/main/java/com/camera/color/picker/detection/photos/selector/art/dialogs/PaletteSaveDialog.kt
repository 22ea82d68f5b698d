package com.camera.color.picker.detection.photos.selector.art.dialogs

import app.dialog.PaletteCreateEditor
import app.realm.colors.ColorRepository
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteCreateActivity
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteMakerView
import dialogs.onNamePress
import dialogs.showPaletteNameDialog
import prefs.PreferenceHelper

/**
 * Asks the new palette's name; save stores the palette with the colours of the maker view, counts
 * it against the palette limit ("palettcount") and returns 202 to the palette list.
 */
class PaletteSaveDialog(
    activity: PaletteCreateActivity,
    paletteMakerView: PaletteMakerView,
    subColor1: String,
    subColor2: String,
    subColor3: String,
    subColor4: String
) {
    private val editor = PaletteCreateEditor(activity, paletteMakerView, subColor1, subColor2, subColor3, subColor4)

    fun showdialog() {
        val activity = editor.activity
        val dialog = showPaletteNameDialog(activity)
        editor.moTvSave = dialog.findViewById(R.id.tv_save)
        editor.moTvCancel = dialog.findViewById(R.id.tv_cancle)
        editor.moEtName = dialog.findViewById(R.id.et_name)
        editor.getNameEditText().requestFocus()
        onNamePress(editor.moTvSave) {
            val name = editor.getNameEditText().text.toString().trim()
            ColorRepository.savePalette(name, ArrayList(editor.paletteMakerView.colorItems))
            PreferenceHelper.putInt(activity, "palettcount", PreferenceHelper.getInt(activity, "palettcount") + 1)
            dialog.dismiss()
            activity.setResult(202)
            activity.finish()
        }
        onNamePress(editor.moTvCancel) {
            dialog.dismiss()
        }
    }
}
