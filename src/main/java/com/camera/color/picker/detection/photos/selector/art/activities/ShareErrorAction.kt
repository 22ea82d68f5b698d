package com.camera.color.picker.detection.photos.selector.art.activities

import android.widget.Toast

/**
 * Runs when the share block of ColorDetailActivity fails: closes the progress dialog and shows the
 * error.
 */
internal class ShareErrorAction(private val activity: ColorDetailActivity) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        activity.progressDialog?.dismiss()
        Toast.makeText(activity, "" + e.message, Toast.LENGTH_LONG).show()
    }
}
