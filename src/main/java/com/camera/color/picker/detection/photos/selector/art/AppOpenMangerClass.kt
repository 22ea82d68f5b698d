/*
 * Sets up Firebase Remote Config and the ad helper library when the process starts, and tracks
 * whether the app is in the foreground through lifecycle callbacks. onCreate initializes Firebase
 * first, then starts an asynchronous config fetch; on success that fetch only logs values. The ad
 * IDs are configured and ads started synchronously, without waiting for that fetch. The foreground
 * flag lives in Share and is written only by the ON_START and ON_STOP handlers.
 */
package com.camera.color.picker.detection.photos.selector.art

import android.app.Activity
import android.app.ActivityManager
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.camera.color.picker.detection.photos.selector.art.Common.Share
import com.camera.color.picker.detection.photos.selector.art.activities.MainActivity
import com.camera.color.picker.detection.photos.selector.art.activities.MorePlanActivity
import com.camera.color.picker.detection.photos.selector.art.activities.SubscriptionMonthlyActivity
import com.example.app.ads.helper.NativeAdvancedModelHelper
import com.example.app.ads.helper.SetAdsID
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper
import com.example.app.ads.helper.openad.AppOpenAdHelper
import com.example.app.ads.helper.openad.AppOpenApplication
import com.example.app.ads.helper.reward.RewardedInterstitialAdHelper
import com.example.app.ads.helper.reward.RewardedVideoAdHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

class AppOpenMangerClass : AppOpenApplication(), AppOpenApplication.OnResumeAppListener {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Called by the open-ad base class when the app resumes; each branch only logs a message
     * chosen by activity type, and the final log runs for every activity, so no ad is shown here.
     */
    override fun onResumeApp(activity: Activity) {

        if (activity is SubscriptionMonthlyActivity) {
            Log.d("TAG", "onResumeApp:  SubscriptionMonthlyActivity")


        } else if (activity is MainActivity) {
            Log.d("TAG", "onResumeApp:  SubscriptionMonthlyActivity")

        } else if (activity is MorePlanActivity) {
            Log.d("TAG", "onResumeApp: SubscriptionActivity")

        }
        Log.d("TAG", "onResumeApp: OpenAd isNeedToShowAd --> false")


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Logs the flag's previous value before it is cleared on ON_STOP.
        Log.e("OnAppBackground111",""+Share.isAppInForeground)
       Share.isAppInForeground = false

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // App in foreground
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(appProcessInfo);
        // Pairs with onAppBackgrounded so that Share.isAppInForeground follows the start and stop
        // events.
        Share.isAppInForeground = true
        Log.e("onAppForegrounded111",""+Share.isAppInForeground)
    }

    override fun onCreate() {
        super.onCreate()

        // Firebase must be initialized before FirebaseRemoteConfig.getInstance() is called below.
        FirebaseApp.initializeApp(applicationContext)
        instance = this
        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = remoteConfigSettings {
            // A fetch requested within 20 seconds of the last successful one is served from the
            // cached values.
            minimumFetchIntervalInSeconds = 20
        }
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // fetchAndActivate completes asynchronously, so this listener may run after the ad setup
        // further down.
        mFirebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Only keys starting with "product_" are logged, each with its string value.
                    for (key in mFirebaseRemoteConfig.keysByPrefix("product_")) {
                        val json = mFirebaseRemoteConfig.getString(key)
                        Log.d("FirebaseRemoteConfig::", "Key: $key =  $json")
                    }
                } else {

                    SetAdsID(this)

                    Log.d("FirebaseRemoteConfig::", "onComplete:not Success ")

                }
            }

        // Builder chain ending in initialize(); each ad type receives a one-element array built
        // from a string resource and spread into the vararg setter.
        SetAdsID(this)
            // set true to check the structure of ads with test ad ids
            .needToTakeAllTestAdID(false)
            // set true to always show test ads
            .isDebugModeEnable(false)
            .setSubscriptionKey("com.camera.color.picker.monthly",
                "com.camera.color.picker.yearly")
            // enable only when RevenueCat is used for subscriptions
            .needToGetProductListFromRevenueCat(false)
            .setAdmobInterstitialAdId(*Array(1,
                { getString(R.string.inter_id) } ))
            .setAdmobOpenAdId(*Array(1,
                { getString(R.string.Open_ads_id) } ))
            .setAdmobRewardVideoAdId(*Array(1,
                { getString(R.string.Rewared_ads_id) } ))
            .initialize()

        startAds()

        // Destroy ads
        InterstitialAdHelper.destroy()
        // These destroy calls run on every process start, after startAds.
        AppOpenAdHelper.destroy()
        RewardedInterstitialAdHelper.destroy()
        RewardedVideoAdHelper.destroy()
        NativeAdvancedModelHelper.destroy()


    }

}
