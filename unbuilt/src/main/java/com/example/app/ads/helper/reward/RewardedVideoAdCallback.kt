/*
 * Full-screen callback for one rewarded video slot that keeps the app-wide ad flags and
 * RewardedVideoAdHelper.isThisAdShowing in step with the ad. Showing sets them. Dismissal clears
 * them, releases the slot's ad and notifies the slot's load callback. A failed show is only
 * logged.
 */
package com.example.app.ads.helper.reward

import adslot.RewardedVideoAdSlot
import com.example.app.ads.helper.AdLogger
import com.example.app.ads.helper.setAnyAdOpen
import com.example.app.ads.helper.setAnyAdShowing
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedVideoAdCallback(
    private val adIndex: Int,
    private val slot: RewardedVideoAdSlot
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        AdLogger.logD(RewardedVideoAdHelper.TAG, "loadNewAd: onAdDismissedFullScreenContent: Index -> ${adIndex}")
        // Unhooking this callback and clearing slot.ad leaves the slot empty, so the dismissed ad
        // is not shown again.
        slot.ad?.fullScreenContentCallback = null
        slot.ad = null
        setAnyAdShowing(false)
        setAnyAdOpen(false)
        RewardedVideoAdHelper.isThisAdShowing = false
        slot.adLoadCallback?.AdShowControllerUpdater()
    }

    /**
     * Only logs; the flags and slot.ad stay as they were.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        AdLogger.logE(RewardedVideoAdHelper.TAG, "loadNewAd: onAdFailedToShowFullScreenContent: Index -> ${adIndex}" + '\n' + "ErrorMessage::" + adError.message + '\n' + "ErrorCode::" + adError.code)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        AdLogger.logD(RewardedVideoAdHelper.TAG, "loadNewAd: onAdShowedFullScreenContent: Index -> ${adIndex}")
        setAnyAdShowing(true)
        RewardedVideoAdHelper.isThisAdShowing = true
    }
}
