package com.camera.color.picker.detection.photos.selector.art.activities

import android.app.ProgressDialog

internal class ProgressDialogAction(private val activity: ColorDetailActivity) : () -> Unit {

    /**
     * The dialog cannot be dismissed by back or outside touch; the code that shows it must also
     * dismiss it.
     */
    override fun invoke() {
        activity.progressDialog = ProgressDialog(activity)
        activity.progressDialog!!.setMessage("Saving...")
        activity.progressDialog!!.setCancelable(false)
    }
}
