package com.camera.color.picker.detection.photos.selector.art.dialogs

import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.dialog.ColorNameEditor
import app.realm.colors.ColorRepository
import com.camera.color.picker.detection.photos.selector.art.R
import listeners.OnSingleClickListener

/**
 * The save button of the colour name dialog: stores the typed name (ColorRenamer, through the
 * repository), shows it on the detail screen (the hex code when it is empty) and closes the dialog.
 */
class SaveNameClickListener(
    private val editor: ColorNameEditor,
    private val dialog: Dialog
) : OnSingleClickListener() {

    override fun onSingleClick(view: View?) {
        val colorItem = editor.colorItem
        ColorRepository.renameColor(colorItem.color, editor.nameInput.text.toString())
        val name = colorItem.name
        editor.activity.findViewById<TextView>(R.id.textView).text =
            if (name.isNullOrEmpty()) colorItem.hexString else name
        dialog.dismiss()
    }
}
