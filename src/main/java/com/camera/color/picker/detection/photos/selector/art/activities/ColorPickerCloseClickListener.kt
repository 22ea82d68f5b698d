package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.View

/**
 * The merged close-button listener. Kind 0: MorePlanActivity's close icon, which leaves the plans
 * screen as back does (result DEFAULT_CODE).
 */
class ColorPickerCloseClickListener(private val owner: Any, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            KIND_MORE_PLAN -> (owner as MorePlanActivity).onBackPressed()
        }
    }

    companion object {
        const val KIND_MORE_PLAN = 0
    }
}
