package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.View

/** The plan list's yearly card: chooses the yearly plan and marks its border. */
class YearPlanClickListener(private val activity: MorePlanActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.selectedPlan = "year"
        activity.setupUI(2)
    }
}
