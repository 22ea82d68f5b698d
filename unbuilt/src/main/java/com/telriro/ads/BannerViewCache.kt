/*
 * Keeps one banner ad, from either AdMob or AppLovin, loaded ahead of time so that a later request
 * for a matching size can be answered at once. Loads run in coroutines on the main thread. Each
 * finished load is published into the `lastResult` state flow, tagged with the size it was loaded
 * for. `getBanner` takes that result if its size matches the request, or else starts loads and
 * waits for them. It then hands the view to the caller's listener, clears the slot and starts
 * preloading the next banner, so each cached view is handed out once.
 */
package com.telriro.ads

import android.app.Application
import android.view.View
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.telriro.ads.admob.AdMobBannerProvider
import com.telriro.ads.applovin.AppLovinBannerProvider
import com.telriro.ads.config.PHAdSize
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.log.TimberLogger
import com.telriro.premiumhelper.log.TimberLoggerProperty
import com.telriro.premiumhelper.util.PHResult
import com.telriro.premiumhelper.util.getError
import com.telriro.premiumhelper.util.getSuccessValue
import com.telriro.premiumhelper.util.isSuccess
import java.io.IOException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Each instance serves one provider and one ad unit, and it may start a load from its constructor.
 */
internal class BannerViewCache(
    private val adsProvider: Configuration.AdsProvider,
    private val application: Application,
    private val adUnitId: String
) {
    companion object {
        /**
         * Milliseconds allowed for one wait inside `getBannerFromProvider`.
         */
        private const val BANNER_LOAD_TIMEOUT = 10_000L
        /**
         * Width and height must each differ by less than this to count as the same size.
         */
        private const val MINIMUM_BANNER_SIZE_DIFFERENT = 3

        /**
         * Requests whose size type is not listed here skip the cache and load directly.
         */
        private val CACHED_SIZE_TYPES = listOf(
            PHAdSize.SizeType.ADAPTIVE_ANCHORED
        )

        /**
         * Upper bound on passes through the retry loop in `getBannerFromProvider`.
         */
        private const val MAX_BANNER_LOAD_ATTEMPTS = 2
        /**
         * Lives in the companion, so it is shared by every instance. `getBanner` writes the last
         * cached width, and `init` reads it to size the bootstrap load; it stays 0 until the first
         * cached request.
         */
        var expectedBannerWidthInDp = 0

    }

    private val log by TimberLoggerProperty("BannerViewCache")

    /**
     * Stops preloads from overlapping. It is set before the coroutine starts and cleared only
     * after its result is emitted.
     */
    private var isLoading = false

    /**
     * A null size marks a failure that no load produced (timeout or retries used up);
     * `sameWithinLimitSize` never matches it.
     */
    private data class AdResultContainer(
        val result: PHResult<View>,
        val size: PHAdSize?
    )

    /**
     * Null means no result is ready yet; waiters suspend on `filterNotNull().first()` until a
     * value arrives.
     */
    private val lastResult: MutableStateFlow<AdResultContainer?> = MutableStateFlow(null)
    /**
     * Only used to log the margin hint on the first size mismatch.
     */
    private var isFirstBanner = true

    init {
        if (PremiumHelper.getInstance().configuration.get(Configuration.BANNER_CACHE_ENABLED)) {
            // bootstrap request
            preloadNextBanner(PHAdSize(PHAdSize.SizeType.ADAPTIVE_ANCHORED, expectedBannerWidthInDp))
        }
    }

    /**
     * Re-points the view's callbacks to the caller's listener, because a preloaded view was loaded
     * with a listener that only logs.
     */
    private fun linkAdMobListener(view: View, adListener: BannerListener) {
        (view as AdView).adListener = object : AdListener() {
            override fun onAdClicked() {
                adListener.onAdClicked()
            }

            override fun onAdClosed() {
                adListener.onAdClosed()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                adListener.onAdFailedToLoad(AdError(error.code, error.message, "", null))
            }

            override fun onAdImpression() {}
            override fun onAdLoaded() {
                adListener.onAdLoaded()
            }

            override fun onAdOpened() {
                adListener.onAdOpened()
            }
        }
    }

    /**
     * Does the same for AppLovin; display failures reach the caller as load failures.
     */
    private fun linkAppLovinListener(view: View, adListener: BannerListener) {
        (view as MaxAdView).setListener(object : MaxAdViewAdListener {
            override fun onAdExpanded(ad: MaxAd?) {
             // not needed
            }

            override fun onAdCollapsed(ad: MaxAd?) {
                // not needed
            }

            override fun onAdClicked(ad: MaxAd?) {
                adListener.onAdClicked()
            }

            override fun onAdLoaded(ad: MaxAd?) {
                adListener.onAdLoaded()
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                // not needed
            }

            override fun onAdHidden(ad: MaxAd?) {
                // not needed
            }

            override fun onAdLoadFailed(adUnitId: String?, e: MaxError?) {
                // If no error object is supplied, the code becomes -1.
                val adError = AdError(e?.code ?: -1, "failedToReceiveAd", "", "")
                adListener.onAdFailedToLoad(adError)
            }

            override fun onAdDisplayFailed(ad: MaxAd?, e: MaxError?) {
                val adError = AdError(e?.code ?: -1, "adFailedToDisplay", "", "")
                adListener.onAdFailedToLoad(adError)
            }
        })
    }


    /**
     * Picks the loader by `adsProvider` and builds a new provider object on each call.
     */
    private suspend fun loadBanner(
        adUnitId: String,
        size: PHAdSize,
        adListener: BannerListener
    ): PHResult<View> {
        log.d("loadBanner()-> Loading banner with width: ${size.width}")

        return when (adsProvider) {
            Configuration.AdsProvider.ADMOB -> {
                AdMobBannerProvider(adUnitId).load(
                    application = application,
                    size = size,
                    adListener = adListener,
                )
            }

            Configuration.AdsProvider.APPLOVIN -> {
                AppLovinBannerProvider().load(
                    application = application,
                    adUnitId = adUnitId,
                    size = size,
                    adListener = adListener
                )

            }
        }
    }


    /**
     * Returns at once; the result arrives later through `lastResult`. If a load is already
     * running, the call does nothing, and waiters get that load's result, which may be for another
     * size.
     */
    private fun preloadNextBanner(size: PHAdSize) {
        if (isLoading) return
        isLoading = true
        val preloadBannerListener = object : BannerListener() {
            override fun onAdFailedToLoad(error: AdError) {
                log.e("onAdFailedToLoad()-> called. Error: $error")
            }
        }
        // The scope is not stored, so this load is not cancelled along with the cache.
        CoroutineScope(Dispatchers.Main).launch {
            val result = loadBanner(
                adUnitId = adUnitId,
                size = size,
                adListener = preloadBannerListener
            )
            log.d("preloadNextBanner()-> Banner load finished with success: ${result.isSuccess} Error: ${result.getError()}")
            // Failures are emitted too, tagged with the size. A failed preload of a matching size
            // is therefore handed out by `getBanner` as a failure.
            lastResult.emit(AdResultContainer(result, size))
            isLoading = false
        }
    }

    /**
     * Example: widths 360 and 362 differ by 2, which is less than 3, so they match; 360 and 363
     * differ by 3, so they do not.
     */
    private fun sameWithinLimitSize(
        size1: PHAdSize,
        size2: PHAdSize?
    ): Boolean {
        if (size2 == null) return false
        return abs(size1.width - size2.width) < MINIMUM_BANNER_SIZE_DIFFERENT && abs(size1.height - size2.height) < MINIMUM_BANNER_SIZE_DIFFERENT
    }

    private fun setupListeners(view: View, adListener: BannerListener) {
        when (adsProvider) {
            Configuration.AdsProvider.ADMOB -> linkAdMobListener(view, adListener)
            Configuration.AdsProvider.APPLOVIN -> linkAppLovinListener(view, adListener)
        }
    }

    private fun sizeCanBeCached(
        size: PHAdSize
    ) = CACHED_SIZE_TYPES.contains(size.sizeType)

    /**
     * On timeout it stores a failure with a null size, so later reads of `lastResult` find a value
     * and do not suspend.
     */
    private suspend fun waitForBanner(timeout: Long): Boolean {
        val result = withTimeoutOrNull(timeout) {
            lastResult.filterNotNull().first()
            return@withTimeoutOrNull true
        }
        if (result == null) {
            log.e("Can't load banner. Timeout reached")
            lastResult.value =
                AdResultContainer(
                    PHResult.Failure(IOException("Can't load banner. Timeout reached")),
                    null
                )
            return false
        }
        return result
    }

    /**
     * Clears the slot first, so a stale result is not taken for the new load.
     */
    private suspend fun getBannerFromProvider(size: PHAdSize): AdResultContainer {
        var adResultContainer: AdResultContainer? = null
        lastResult.emit(null)

        var attempts = 0
        // The loop ends once a container is set, or after two passes.
        while (adResultContainer == null && attempts++ < MAX_BANNER_LOAD_ATTEMPTS) {
            preloadNextBanner(size)
            waitForBanner(BANNER_LOAD_TIMEOUT)
            // This returns at once, because `waitForBanner` leaves a non-null value in every case.
            lastResult.filterNotNull().first()
            log.d("Wait is complete. Banner result is ready")
            if (lastResult.value?.result?.isSuccess == true) {
                if (sameWithinLimitSize(size, lastResult.value?.size)) {
                    // The container is tagged with the requested size, not the received one.
                    adResultContainer = AdResultContainer(lastResult.value?.result!!, size)
                } else {
                    log.e(
                        "Banner size differs from requested. Requested:[${size}]" +
                                " Received:[${lastResult.value?.size}]"
                    )
                    if (isFirstBanner) {
                        log.e("Please update 'ph_standard_banner_side_margin' attribute in SplashScreen theme")
                    }
                    // Throws away the mismatched banner, so the next pass waits for a new load.
                    lastResult.emit(null)
                }
            } else {
                // Any failure, including a timeout, ends the loop with no retry.
                adResultContainer =
                    AdResultContainer(
                        PHResult.Failure(IOException("Can't load banner")),
                        null
                    )
            }
        }
        // Reached only when every pass got a banner of the wrong size.
        if (adResultContainer == null) {
            adResultContainer =
                AdResultContainer(
                    PHResult.Failure(IOException("Failed to load banner with attempts: $attempts")),
                    null
                )
        }
        return adResultContainer
    }

    /**
     * Main entry point. It reports the outcome to `adListener` and also returns it.
     */
    suspend fun getBanner(
        adUnitId: String,
        size: PHAdSize,
        adListener: BannerListener
    ): PHResult<View> {

        // Both conditions must hold for the cache to be used; otherwise the banner is loaded
        // directly with the caller's listener.
        if (!sizeCanBeCached(size) || !PremiumHelper.getInstance().configuration.get(Configuration.BANNER_CACHE_ENABLED)) {
            log.d("getBanner()-> SizeType is not ADAPTIVE_ANCHORED or caching is  disabled")
            return loadBanner(
                adUnitId = adUnitId,
                size = size,
                adListener = adListener
            )
        }
        // Saved so that instances created later preload at this width.
        expectedBannerWidthInDp = size.width

        // A ready result of matching size is used as it is, even if it is a failure.
        val adContainer =
            if (sameWithinLimitSize(
                    size,
                    lastResult.value?.size
                )
            ) lastResult.value!! else {
                log.d("Preloaded result not found. waiting")
                getBannerFromProvider(size)
            }


        if (adContainer.result.isSuccess) {
            // Listeners are attached before `onAdLoaded` is called, so the caller also gets later
            // clicks and failures from this view.
            setupListeners(adContainer.result.getSuccessValue()!!, adListener)
            adListener.onAdLoaded()
        } else {
            adListener.onAdFailedToLoad(
                AdError(
                    1,
                    adContainer.result.getError()?.message ?: "",
                    "",
                    null
                )
            )
        }

        // Clears the handed-out result so the same view is not returned twice, then preloads a
        // banner of the same size for the next request.
        lastResult.emit(null)
        preloadNextBanner(size)
        isFirstBanner = false
        return adContainer.result
    }
}
