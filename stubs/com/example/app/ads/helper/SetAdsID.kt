// Stand-in for the ad helper library's SetAdsID builder: no ad network here, so it only keeps the
// ids and settings the app hands in; initialize() records them and no ad is ever requested.
package com.example.app.ads.helper

import android.content.Context
import android.util.Log

class SetAdsID(private val context: Context) {

    private var testAdIds = false
    private var debugMode = false
    private var subscriptionKeys = listOf<String>()
    private var productsFromRevenueCat = false
    private var interstitialAdIds = listOf<String>()
    private var openAdIds = listOf<String>()
    private var rewardVideoAdIds = listOf<String>()

    fun needToTakeAllTestAdID(value: Boolean) = apply { testAdIds = value }

    fun isDebugModeEnable(value: Boolean) = apply { debugMode = value }

    fun setSubscriptionKey(vararg keys: String) = apply { subscriptionKeys = keys.toList() }

    fun needToGetProductListFromRevenueCat(value: Boolean) = apply { productsFromRevenueCat = value }

    fun setAdmobInterstitialAdId(vararg ids: String) = apply { interstitialAdIds = ids.toList() }

    fun setAdmobOpenAdId(vararg ids: String) = apply { openAdIds = ids.toList() }

    fun setAdmobRewardVideoAdId(vararg ids: String) = apply { rewardVideoAdIds = ids.toList() }

    fun initialize() {
        Log.d(
            "SetAdsID", "${context.packageName}: interstitial=$interstitialAdIds open=$openAdIds " +
                "reward=$rewardVideoAdIds subscriptions=$subscriptionKeys test=$testAdIds " +
                "debug=$debugMode revenueCat=$productsFromRevenueCat (no ad network: ads never fill)"
        )
    }
}
