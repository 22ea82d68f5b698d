package com.telriro.premiumhelper.ui.phadsadapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.camera.color.picker.detection.photos.selector.art.R
import com.telriro.ads.AdError
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.util.AdResult
import g4.NativeAdBinder
import g4.NativeAdListener
import p4.AdListener
import p4.AdSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

class AdLoader(private val activity: Activity, adSettings: AdSettings, internal val preloadedAdsCount: Int = 0) {
    private var fixedAdPositions: Set<Int> = emptySet()
    private var adsEnabled: Boolean = true
    internal var adSettings: AdSettings = adSettings
        private set
    @LayoutRes private var nativeAdLayout: Int = R.layout.item_native_ad_layout
    @LayoutRes private var bannerAdLayout: Int = R.layout.item_ph_adapter_banner
    internal var adListener: AdListener? = null
    internal var showOneAdPerScreen: Boolean = false

    private val nativeAds = CopyOnWriteArrayList<View>()
    private val bannerAds = CopyOnWriteArrayList<View>()
    private var finishedPreloadChains = 0

    internal var gridLayoutSpan = 0

    internal var repeatInterval = DEFAULT_REPEAT_INTERVAL

    init {
        initAdSettings()
        validateAdsEnabled()
        // PRELOADED_ADS_SIZE is shared by every AdLoader in the process, so the latest loader with
        // a nonzero count sets the stopping point for all preload chains.
        if (isPreloadingAds()) PRELOADED_ADS_SIZE = preloadedAdsCount
    }

    private fun areAdsEnabled() = !PremiumHelper.getInstance().hasActivePurchase() && adsEnabled
    private fun countIntegersSmallerOrEQThan(target: Int): Int = fixedAdPositions.count { it <= target }
    private fun countIntegersSmallerThan(target: Int): Int = fixedAdPositions.count { it < target }

    private fun getFixedPositionPosition(position: Int): Int {
        return if (!areAdsEnabled()) {
            position
        } else {
            // Subtracts the fixed ad slots strictly before this position; at an ad slot itself
            // this yields the index of the following data item.
            position - countIntegersSmallerThan(position)
        }
    }

    private fun getNativeAdBinder(): NativeAdBinder {
        return NativeAdBinder(
            activity,
            nativeAdLayout,
            R.id.main_ad_container,
            R.id.primary,
            R.id.secondary,
            R.id.body,
            R.id.icon,
            R.id.media_view,
            R.id.cta,
            R.id.rating_bar,
            R.id.native_ad_shimmer
        )
    }

    private fun getTotalFixedPosAdsInRange(position: Int): Int {
        var totalAds = 0
        var currentPosition = 0
        while (currentPosition <= position) {
            if (fixedAdPositions.contains(currentPosition)) totalAds++
            currentPosition++
        }
        return totalAds
    }

    private fun initAdSettings() {
    }

    private fun initNativeAd() {
        loadNativeAd(getNativeAdBinder())
    }

    private fun isPreloadingAds() = preloadedAdsCount != 0

    private fun loadBannerAd(position: Int = 0) {
        // Stops the chain once PRELOADED_ADS_SIZE views have been attempted; failed attempts still
        // advance the position, so the listener fires even if fewer views were added. With
        // PRELOADED_ADS_SIZE at zero or below the chain ends on the first call. The listener fires
        // once both the banner and the native chain have ended.
        if (position >= PRELOADED_ADS_SIZE) {
            CoroutineScope(Dispatchers.Main).launch {
                if (++finishedPreloadChains % 2 == 0) adListener?.onAdsLoaded()
            }
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.Main) {
                    val inflater = LayoutInflater.from(activity)
                    val bannerView = inflater.inflate(bannerAdLayout, null)
                    bannerAds.add(bannerView)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                // Continue loading the next ad
                loadBannerAd(position + 1)
            }
        }
    }

    private fun loadNativeAd(binder: NativeAdBinder, position: Int = 0) {
        // Same stopping rule as the banner chain; every attempt counts, loaded or not.
        if (position >= PRELOADED_ADS_SIZE) {
            CoroutineScope(Dispatchers.Main).launch {
                if (++finishedPreloadChains % 2 == 0) adListener?.onAdsLoaded()
            }
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val homeNativeAd = PremiumHelper.getInstance().loadNativeAdsCommon(
                    binder,
                    object : NativeAdListener {
                        override fun onAdFailedToLoad(error: AdError) {
                            Timber.e("onAdFailedToLoad()-> Error: $error")
                        }

                        override fun onAdLoaded(adView: FrameLayout) {
                            Timber.d("onAdLoaded()-> called")
                        }
                    }
                )
                (homeNativeAd as? AdResult.Success)?.value?.let { nativeAds.add(it as View) }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            } finally {
                // Continue loading the next ad
                loadNativeAd(binder, position + 1)
            }
        }
    }

    private suspend fun loadSingleBannerAdView(): View? {
        var bannerAd: View? = null
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.Main) {
                    val inflater = LayoutInflater.from(activity)
                    bannerAd = inflater.inflate(bannerAdLayout, null)
                    bannerAd?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            }
        }
        // Suspends until the job ends so the captured view is set before returning. The caller's
        // thread is not blocked, so the inner block can still switch to Main.
        job.join()
        return bannerAd
    }

    private suspend fun loadSingleNativeAdView(): View? {
        var nativeView: View? = null
        val job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val homeNativeAd = PremiumHelper.getInstance()
                    .loadNativeAdsCommon(getNativeAdBinder())
                (homeNativeAd as? AdResult.Success)?.let { nativeView = it.value as View? }
            } catch (e: Exception) {
                Timber.e("Failed to load ad: ${e.message}")
            }
        }
        job.join()
        return nativeView
    }

    private fun validateAdsEnabled() {
        // A purchase leaves adsEnabled untouched; areAdsEnabled checks the purchase again on every
        // call anyway.
        if (PremiumHelper.getInstance().hasActivePurchase()) return
        // With preloading, ads are on only if the count is positive, and a negative count disables
        // them; otherwise the settings flag decides, and null counts as off.
        adsEnabled = if (isPreloadingAds()) preloadedAdsCount > 0
        else adSettings.enabled == true
    }

    internal suspend fun getAdView(position: Int): View? {
        // Falls back to loading one view on demand only when preloading produced none of that
        // type; otherwise returns a preloaded view, cycling through them by position.
        val adView = if (isGridLayout()) {
            when {
                // Is banner ad
                (adSettings.loadSingleBannerOnLoadFailed() == true &&
                        showOneAdPerScreen &&
                        position % gridLayoutSpan == 0 &&
                        bannerAds.isEmpty()) -> loadSingleBannerAdView()
                // Is native ad
                adSettings.loadSingleBannerOnLoadFailed() == true &&
                        showOneAdPerScreen &&
                        nativeAds.isEmpty() -> loadSingleNativeAdView()
                bannerAds.isNotEmpty() && position % gridLayoutSpan == 0 -> bannerAds[position % bannerAds.size]
                nativeAds.isNotEmpty() -> nativeAds[position % nativeAds.size]
                else -> null
            }
        } else { // Single column layout
            when {
                // Is banner ad
                (adSettings.loadSingleBannerOnLoadFailed() == true &&
                        showOneAdPerScreen &&
                        bannerAds.isEmpty()) -> loadSingleBannerAdView()

                // Is native ad
                (adSettings.loadSingleBannerOnLoadFailed() == true &&
                        showOneAdPerScreen &&
                        nativeAds.isEmpty()) -> loadSingleNativeAdView()
                bannerAds.isNotEmpty() -> bannerAds[position % bannerAds.size]
                nativeAds.isNotEmpty() -> nativeAds[position % nativeAds.size]
                else -> null
            }
        }
        return adView
    }

    fun getItemCount(dataSize: Int): Int {
        return when {
            !areAdsEnabled() -> {
                dataSize
            }

            isFixedPositionAds() -> {
                val adsCount = fixedAdPositions.size
                dataSize + adsCount
            }

            else -> {
                // Calculate the number of ads based on the repeat interval
                val adsCount = dataSize / repeatInterval

                // Calculate the total item count with ads
                dataSize + adsCount
            }
        }
    }

    fun getOriginalPosition(position: Int): Int {
        return when {
            !areAdsEnabled() -> {
                position
            }

            isFixedPositionAds() -> {
                getFixedPositionPosition(position)
            }

            else -> {
                // Calculate the number of ad items before this position
                val offset = (position + 1) / (repeatInterval + 1)

                // Calculate the original data position
                position - offset
            }
        }
    }

    fun getPhAdsPosition(originalAdapterPosition: Int): Int {
        return when {
            // Return position if ads are not enabled
            !areAdsEnabled() -> {
                originalAdapterPosition
            }

            isFixedPositionAds() -> {
                var position: Int
                // First estimate: shifts the index by the fixed ad slots at or before it; the loop
                // recounts slots up to the shifted position until no slot the earlier count missed
                // remains, so the result is never an ad slot.
                position = originalAdapterPosition + countIntegersSmallerOrEQThan(originalAdapterPosition)
                while (position != originalAdapterPosition + getTotalFixedPosAdsInRange(position))
                    position = originalAdapterPosition + getTotalFixedPosAdsInRange(position)
                position
            }

            else -> {
                // Maps a data index to an adapter position when ads repeat, the inverse of
                // getOriginalPosition: one ad follows every repeatInterval data items, as in
                // isAdPosition. Example with interval 33: data index 0 maps to 0, index 33 to 34.
                val offset = originalAdapterPosition / repeatInterval
                originalAdapterPosition + offset
            }
        }
    }

    fun isAdPosition(position: Int): Boolean {
        return when {
            // Not an ad spot if ads are not enabled
            !areAdsEnabled() -> false

            isFixedPositionAds() -> {
                fixedAdPositions.contains(position)
            }

            else -> {
                // Check if the current position is an ad position
                (position + 1) % (repeatInterval + 1) == 0
            }
        }
    }

    fun isFilledPosition(position: Int): Boolean {
        return isAdPosition(position)
    }

    fun isFixedPositionAds(): Boolean {
        // Fixed positions take precedence over repeat interval placement in every position
        // calculation.
        return fixedAdPositions.isNotEmpty()
    }

    fun isGridLayout(): Boolean {
        // A span of zero means a single column list.
        return gridLayoutSpan != 0
    }

    fun setBannerAdLayout(@LayoutRes bannerAdLayout: Int) {
        this.bannerAdLayout = bannerAdLayout
    }

    fun setGridLayoutSpan(span: Int) {
        this.gridLayoutSpan = span
    }

    fun setNativeAdLayout(@LayoutRes nativeAdLayout: Int) {
        this.nativeAdLayout = nativeAdLayout
    }

    internal fun startPreloadingAds() {
        initNativeAd()
        loadBannerAd()
    }

    internal fun updateRepeatInterval(repeatInterval: Int) {
        this.repeatInterval = repeatInterval
    }

    companion object {
        const val DEFAULT_REPEAT_INTERVAL: Int = 33

        var PRELOADED_ADS_SIZE = 0
    }
}
