// Stand-in for the ad helper library's AppOpenAdHelper: ads never fill, so no app-open ad is ever
// available and a show hands straight on to its callback.
package com.example.app.ads.helper.openad

import android.app.Activity
import android.content.Context

object AppOpenAdHelper {

    fun loadAd(context: Context) {
    }

    fun isAppOpenAdAvailable(): Boolean = false

    fun showAppOpenAd(activity: Activity, onAdClosed: () -> Unit) {
        onAdClosed()
    }

    fun destroy() {
    }
}
