package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.View

/**
 * The merged "subscribe now"/link click listener. Kind 0: MorePlanActivity's terms-of-service
 * text, which opens the privacy policy page.
 */
class ColorPickerSubNowClickListener(private val owner: Any, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            KIND_MORE_PLAN -> (owner as MorePlanActivity).openPrivacyPolicy()
        }
    }

    companion object {
        const val KIND_MORE_PLAN = 0
    }
}
