/*
 * Finishes the activity once a review UI has shown: at once for in-app review, otherwise only if
 * adManager's back-press handling returns true.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.premiumhelper.ui.rate.RateHelper

class RateFinishListener(
    private val activity: Activity,
    private val helper: PremiumHelper
) : RateHelper.OnRateListener {

    override fun onReviewUiShown(reviewUiShown: RateHelper.ReviewUi) {
        if (reviewUiShown == RateHelper.ReviewUi.IN_APP_REVIEW) {
            activity.finish()
        } else if (helper.adManager.onMainActivityBackPressed(activity)) {
            activity.finish()
        }
    }
}
