package com.camera.color.picker.detection.photos.selector.art.activities

import analytics.EventTracker
import android.view.View
import com.example.app.ads.helper.purchase.ProductPurchaseHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The plan list's trial button: subscribes to the chosen plan, the yearly one unless the month is chosen. */
class TrialClickListener(private val activity: MorePlanActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        GlobalScope.launch {
            if (activity.selectedPlan == "year") {
                subscribeYearly(activity)
            } else {
                EventTracker.logEvent(activity, "COLOR_DETECTOR_SUBS_MORE_PLAN_MONTHLY_CLICK")
                ProductPurchaseHelper.subscribeProduct(activity, "com.camera.color.picker.monthly", false)
            }
        }
    }
}
