package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.View

/** The monthly paywall's close button: on to the main screen when opened from the splash, else back. */
class CloseClickListener(private val activity: SubscriptionMonthlyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Whether that means the main screen or back is decided in navigateNext.
        activity.navigateNext()
    }
}
