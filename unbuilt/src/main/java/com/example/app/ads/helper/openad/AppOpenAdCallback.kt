/*
 * Handles the full-screen events of one holder's app open ad: showing sets the shared showing
 * flags to true, and dismissal releases the holder's ad, clears those flags and the open flag, and
 * then notifies the holder's load callback.
 */
package com.example.app.ads.helper.openad

import com.example.app.ads.helper.AdLoadCallback
import com.example.app.ads.helper.AdLogger
import com.example.app.ads.helper.setAnyAdOpen
import com.example.app.ads.helper.setAnyAdShowing
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import adholder.AppOpenAdHolder

class AppOpenAdCallback(
    private val index: Int,
    private val holder: AppOpenAdHolder
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        AdLogger.logD(AppOpenAdHelper.TAG, "loadNewAd: onAdDismissedFullScreenContent: Index -> $index")
        // Detach the callback before dropping the ad, so the dismissed ad object no longer reports
        // into this holder.
        holder.ad?.fullScreenContentCallback = null
        holder.ad = null
        setAnyAdShowing(false)
        setAnyAdOpen(false)
        AppOpenAdHelper.isThisAdShowing = false
        // This runs last, so the closed listener sees the flags already false and the holder
        // already empty.
        holder.adLoadCallback?.onAdClosed()
    }

    /**
     * This only logs: the flags and holder.ad are left unchanged.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        AdLogger.logE(
            AppOpenAdHelper.TAG,
            "loadNewAd: onAdFailedToShowFullScreenContent: Index -> $index\nErrorMessage::${adError.message}\nErrorCode::${adError.code}"
        )
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        AdLogger.logD(AppOpenAdHelper.TAG, "loadNewAd: onAdShowedFullScreenContent: Index -> $index")
        // Unlike dismissal, showing does not touch the open flag.
        setAnyAdShowing(true)
        AppOpenAdHelper.isThisAdShowing = true
    }
}
