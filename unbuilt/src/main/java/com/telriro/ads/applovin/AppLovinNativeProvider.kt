/*
 * Wraps AppLovin MAX native ad loading in suspend functions that return a ResultWrapper once the
 * SDK reports load success or failure. Each call builds a fresh MaxNativeAdLoader and attaches a
 * revenue listener that forwards paid impressions to PremiumHelper analytics and the AdListener.
 * It also attaches a native-ad listener that relays load, failure and click events and resumes the
 * coroutine. load logs the native ad as shown when it loads, while loadLateBindingAd passes the
 * loader and ad to a LateBindingCallback and logs the shown event at revenue time unless the ad is
 * an exit ad.
 */
package com.telriro.ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.telriro.ads.AdListener
import com.telriro.ads.AdLoadError
import com.telriro.ads.AdManager
import com.telriro.ads.AdsErrorReporter
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.ResultWrapper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Holds only the ad unit id; no loader is kept between calls, so each load creates and configures
 * its own.
 */
class AppLovinNativeProvider(
    private val adUnitId: String
) {
    suspend fun load(
        context: Context,
        maxNativeAdView: MaxNativeAdView,
        listener: AdListener
    ): ResultWrapper<Unit> = suspendCancellableCoroutine { continuation ->
        try {
            // If construction or setup throws, the catch below resumes with Error instead of
            // letting the exception reach the caller.
            val loader = MaxNativeAdLoader(adUnitId, context)

            // This listener never touches the continuation, so paid events are still reported
            // after the suspend call has returned.
            loader.setRevenueListener(object : MaxAdRevenueListener {
                override fun onAdRevenuePaid(ad: MaxAd) {
                    PremiumHelper.getInstance().analytics.onPaidImpression(AdRevenueMapper.map(ad))
                    listener.onPaidEvent()
                }
            })

            loader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                    PremiumHelper.getInstance().analytics.onAdShown(AdManager.AdType.NATIVE)
                    listener.onLoaded()
                    // The isActive check skips resuming once the coroutine is cancelled or already
                    // resumed, since resuming twice throws.
                    if (continuation.isActive) continuation.resume(ResultWrapper.Success(Unit))
                }

                override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    AdsErrorReporter.report(context, "native", error?.message)
                    // A null error gives code -1, so listeners always receive an AdLoadError
                    // object.
                    listener.onError(AdLoadError(error?.code ?: -1, error?.message ?: "", "", null))
                    if (continuation.isActive) continuation.resume(ResultWrapper.Error(IllegalStateException(error?.message)))
                }

                override fun onNativeAdClicked(ad: MaxAd?) {
                    listener.onClicked()
                }

                override fun onNativeAdExpired(ad: MaxAd?) {
                    // ignore
                }
            })

            // All listeners are set before this call, so no SDK callback can arrive unhandled.
            loader.loadAd()

        } catch (e: Exception) {
            if (continuation.isActive) continuation.resume(ResultWrapper.Error(e))
        }
    }

    suspend fun loadLateBindingAd(
        context: Context,
        listener: AdListener,
        nativeListener: LateBindingCallback,
        isExitAd: Boolean
    ): ResultWrapper<Unit> = suspendCancellableCoroutine { continuation ->
        try {
            val loader = MaxNativeAdLoader(adUnitId, context)

            loader.setRevenueListener(object : MaxAdRevenueListener {
                override fun onAdRevenuePaid(ad: MaxAd) {
                    // Exit ads skip the shown event but still log revenue: with isExitAd true,
                    // only onPaidImpression and onPaidEvent fire.
                    if (!isExitAd) {
                        PremiumHelper.getInstance().analytics.onAdShown(AdManager.AdType.NATIVE)
                    }
                    PremiumHelper.getInstance().analytics.onPaidImpression(AdRevenueMapper.map(ad))
                    listener.onPaidEvent()
                }
            })

            loader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd?) {
                    // Runs before the resume below, so the suspended caller continues only after
                    // this callback returns.
                    nativeListener.onLoaded(loader, ad)
                    listener.onLoaded()
                    // Resume sau khi gọi callback xong
                    if (continuation.isActive) continuation.resume(ResultWrapper.Success(Unit))
                }

                override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    // Unlike load, this failure path does not call AdsErrorReporter; only the two
                    // listeners hear of it.
                    nativeListener.onError()
                    listener.onError(AdLoadError(error?.code ?: -1, error?.message ?: "", "", null))
                    // Resume lỗi
                    if (continuation.isActive) continuation.resume(ResultWrapper.Error(IllegalStateException(error?.message)))
                }

                override fun onNativeAdClicked(ad: MaxAd?) {
                    nativeListener.onClick()
                    listener.onClicked()
                }

                override fun onNativeAdExpired(ad: MaxAd?) {
                    // Only the late-binding callback is told of expiry; the AdListener and the
                    // result are unaffected.
                    nativeListener.onExpired()
                }
            })

            loader.loadAd()
        } catch (e: Exception) {
            // Setup errors here are handled the same way as in load, returning Error instead of
            // throwing.
            if (continuation.isActive) continuation.resume(ResultWrapper.Error(e))
        }
    }
}
