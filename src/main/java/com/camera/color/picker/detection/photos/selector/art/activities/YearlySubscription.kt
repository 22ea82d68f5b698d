/*
 * Logs the yearly-plan click event, then asks ProductPurchaseHelper to start the subscription flow
 * for the yearly product from MorePlanActivity.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import analytics.EventTracker
import com.example.app.ads.helper.purchase.ProductPurchaseHelper

suspend fun subscribeYearly(activity: MorePlanActivity) {
    EventTracker.logEvent(activity, "COLOR_DETECTOR_SUBS_MORE_PLAN_YEARLY_CLICK")

    ProductPurchaseHelper.subscribeProduct(
        activity,
        "com.camera.color.picker.yearly",
        false
    )
}
