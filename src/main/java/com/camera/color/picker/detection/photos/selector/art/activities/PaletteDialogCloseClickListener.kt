package com.camera.color.picker.detection.photos.selector.art.activities

import android.app.Dialog
import android.view.View

/** The palette limit dialog's close button: closes it and leaves the counts as they are. */
class PaletteDialogCloseClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
