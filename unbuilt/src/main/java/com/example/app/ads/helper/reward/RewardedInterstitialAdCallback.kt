/*
 * Full-screen callback for one rewarded interstitial slot that keeps the app-wide ad flags and
 * RewardedInterstitialAdHelper.isThisAdShowing in step with the ad. Showing sets them. Dismissal
 * clears them, releases the slot's ad and notifies the slot's load callback. A failed show is only
 * logged.
 */
package com.example.app.ads.helper.reward

import adslot.RewardedInterstitialAdSlot
import com.example.app.ads.helper.AdLogger
import com.example.app.ads.helper.setAnyAdOpen
import com.example.app.ads.helper.setAnyAdShowing
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedInterstitialAdCallback(
    private val adIndex: Int,
    private val slot: RewardedInterstitialAdSlot
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        AdLogger.logD(RewardedInterstitialAdHelper.TAG, "loadNewAd: onAdDismissedFullScreenContent: Index -> ${adIndex}")
        // Unhooking this callback and clearing slot.ad leaves the slot empty, so the dismissed ad
        // is not shown again.
        slot.ad?.fullScreenContentCallback = null
        slot.ad = null
        setAnyAdShowing(false)
        setAnyAdOpen(false)
        RewardedInterstitialAdHelper.isThisAdShowing = false
        slot.adLoadCallback?.AdShowControllerUpdater()
    }

    /**
     * Only logs; the flags and slot.ad stay as they were.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        AdLogger.logE(RewardedInterstitialAdHelper.TAG, "loadNewAd: onAdFailedToShowFullScreenContent: Index -> ${adIndex}" + '\n' + "ErrorMessage::" + adError.message + '\n' + "ErrorCode::" + adError.code)
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        AdLogger.logD(RewardedInterstitialAdHelper.TAG, "loadNewAd: onAdShowedFullScreenContent: Index -> ${adIndex}")
        setAnyAdShowing(true)
        RewardedInterstitialAdHelper.isThisAdShowing = true
    }
}
