// Stand-in for the ad helper library's RewardedVideoAdHelper: ads never fill, so a load never
// reports a loaded ad and a show earns no reward (the reward action is not run).
package com.example.app.ads.helper.reward

import android.app.Activity
import android.content.Context
import android.util.Log

object RewardedVideoAdHelper {

    private const val TAG = "RewardedVideoAdHelper"

    /** No ad fills: neither [onStartToLoad] nor [onAdLoaded] is called. */
    fun loadAd(context: Context, onStartToLoad: () -> Unit, onAdLoaded: () -> Unit) {
        Log.d(TAG, "loadAd: no ad network, no fill")
    }

    /** No ad is shown, so the user earns no reward and [action] (the reward hand-off) is not run. */
    fun invokeAd(activity: Activity, action: () -> Unit) {
        Log.d(TAG, "invokeAd: no ad to show, not rewarded")
    }

    fun destroy() {
    }
}
