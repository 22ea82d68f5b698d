// Stand-in for the ad helper library's RevenueCatHelper (subscriptions through RevenueCat): there is
// no store here, so the subscribe offer answers unpaid at once.
package com.example.app.ads.helper.purchase

import android.app.Activity

object RevenueCatHelper {

    /** Offers the subscription and tells [onResult] whether the user is subscribed afterwards. */
    fun showAlert(activity: Activity, onResult: (isSubscribed: Boolean) -> Unit) {
        onResult(false)
    }
}
