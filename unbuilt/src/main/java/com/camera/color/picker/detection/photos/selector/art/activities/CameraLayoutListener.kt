/*
 * Runs once, after the activity's content view has been laid out: it unregisters itself, then
 * reads the surface view's visible on-screen bounds into two rectangles.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.graphics.Rect
import android.os.Build
import android.view.ViewTreeObserver

import java.util.Objects

internal class CameraLayoutListener(private val activity: CameraActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val viewTreeObserver = activity.contentView!!.getViewTreeObserver()

        // Removing the listener first stops it from running again on later layout passes;
        // removeGlobalOnLayoutListener is the older name for the same removal.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(this)
        }

        val surfaceDimension = Rect()
        val renderDimension = Rect()

        activity.binding.surfaceView.getGlobalVisibleRect(surfaceDimension)
        activity.binding.surfaceView.getGlobalVisibleRect(renderDimension)
        Objects.requireNonNull(activity)
        Objects.requireNonNull(activity)

    }
}
