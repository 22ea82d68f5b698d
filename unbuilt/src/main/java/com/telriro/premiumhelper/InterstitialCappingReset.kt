/*
 * Resets time and rewarded capping, sets the interstitial state to IDLE, stores a timestamp under
 * GLOBAL capping, then reports onAdClosed to the optional callback; the activity argument is
 * unused.
 */
package com.telriro.premiumhelper

import android.app.Activity
import com.telriro.ads.AdCallback
import com.telriro.ads.InterstitialState
import com.telriro.premiumhelper.configuration.Configuration

private class InterstitialCappingReset(
    private val helper: PremiumHelper,
    private val callback: AdCallback?
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        helper.log.i("Update interstitial capping time")
        helper.cappingCoordinator.also {
            it.timeCapping.reset()
            it.rewardedCapping.reset()
        }
        helper.interstitialState.state = InterstitialState.State.IDLE
        if (helper.configuration.get(Configuration.INTERSTITIAL_CAPPING_TYPE) == Configuration.CappingType.GLOBAL) {
            // The timestamp is in milliseconds since the epoch.
            helper.preferences.set("interstitial_capping_timestamp", System.currentTimeMillis())
        }
        // Called last, after capping and state are already reset.
        callback?.onAdClosed()
    }
}
