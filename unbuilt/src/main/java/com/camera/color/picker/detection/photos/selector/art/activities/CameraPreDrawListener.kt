/*
 * Just before the first draw, this removes itself and moves the top panel up by its measured
 * height, so the panel starts hidden above its place; returning true lets that draw go ahead.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.ViewTreeObserver

internal class CameraPreDrawListener(private val activity: CameraActivity): ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        activity.topPanel!!.viewTreeObserver.removeOnPreDrawListener(this)
        activity.topPanel!!.translationY = -activity.topPanel!!.measuredHeight.toFloat()
        return true
    }
}
