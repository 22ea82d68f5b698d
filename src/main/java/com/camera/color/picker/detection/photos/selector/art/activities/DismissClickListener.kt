package com.camera.color.picker.detection.photos.selector.art.activities

import android.content.DialogInterface

/**
 * The "Cancel" button of the permission dialogs: closes the dialog and nothing else.
 */
object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
