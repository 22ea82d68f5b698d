/*
 * Controls the colour overlay during a pick animation. The overlay is shown tinted with flashColor
 * when the animation starts and hidden when it is cancelled or ends. Only a completed animation
 * passes pickedColor on to updateColor.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.animation.Animator
import android.graphics.PorterDuff
import android.view.View

import overlay.OverlayHolder

internal class CameraAnimatorListener(
    private val overlayHolder: OverlayHolder,
    private val activity: CameraActivity
) : Animator.AnimatorListener {

    override fun onAnimationCancel(animation: Animator) {
        overlayHolder.overlayView.visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        activity.updateColor(activity.pickedColor)
        overlayHolder.overlayView.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        overlayHolder.overlayView.visibility = View.VISIBLE
        // SRC_ATOP keeps the background's shape and alpha while replacing its colour with
        // flashColor.
        overlayHolder.overlayView.background.setColorFilter(activity.flashColor, PorterDuff.Mode.SRC_ATOP)
    }
}
