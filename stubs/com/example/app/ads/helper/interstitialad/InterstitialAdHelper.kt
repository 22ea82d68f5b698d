// Stand-in for the ad helper library's InterstitialAdHelper: ads never fill, so a load finds
// nothing and a show hands straight on to its callback with no ad shown.
package com.example.app.ads.helper.interstitialad

import android.app.Activity
import android.content.Context

object InterstitialAdHelper {

    fun loadAd(context: Context) {
    }

    /** Calls [onAdClosed] at once: (isAdShowing = false, isAdNeeded as asked). */
    fun showInterstitialAd(
        activity: Activity,
        isAdNeeded: Boolean,
        onAdClosed: (isAdShowing: Boolean, isAdNeeded: Boolean) -> Unit
    ) {
        onAdClosed(false, isAdNeeded)
    }

    fun destroy() {
    }
}
