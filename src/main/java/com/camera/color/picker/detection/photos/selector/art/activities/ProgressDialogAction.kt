package com.camera.color.picker.detection.photos.selector.art.activities

import android.app.ProgressDialog
import com.camera.color.picker.detection.photos.selector.art.R

internal class ProgressDialogAction(private val activity: ColorDetailActivity) : () -> Unit {

    /**
     * The dialog cannot be dismissed by back or outside touch; the code that shows it must also
     * dismiss it.
     */
    override fun invoke() {
        activity.progressDialog = ProgressDialog(activity)
        activity.progressDialog!!.setMessage("Saving...")
        activity.progressDialog!!.setCancelable(false)
        // The share block saves the swatch under this name, built as PaletteDetailActivity builds its own.
        activity.returndata = "${activity.getString(R.string.app_name)}_${System.currentTimeMillis()}.png"
    }
}
