package com.camera.color.picker.detection.photos.selector.art.activities

import android.content.Context
import android.widget.Toast
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener

/**
 * Reports a failed Dexter permission request to the user.
 */
class PermissionErrorListener(private val context: Context) : PermissionRequestErrorListener {

    override fun onError(error: DexterError) {
        Toast.makeText(context, "Error occurred! $error", Toast.LENGTH_SHORT).show()
    }
}
