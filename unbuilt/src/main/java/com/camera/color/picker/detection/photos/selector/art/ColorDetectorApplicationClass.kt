/*
 * Process-wide startup that opens the Realm database and configures the PremiumHelper library
 * before any activity is created. onCreate first initialises Realm and installs a default
 * configuration, which later Realm.getDefaultInstance calls share. It then hands PremiumHelper one
 * builder chain naming the main activity, the main purchase SKU, the premium screen layouts, a
 * star rating dialog, ad unit ids and legal links.
 */
package com.camera.color.picker.detection.photos.selector.art

import androidx.multidex.MultiDexApplication
import com.camera.color.picker.detection.photos.selector.art.ui.activity.MainActivity
import com.telriro.ads.config.AdManagerConfiguration
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import com.telriro.premiumhelper.configuration.appconfig.PremiumHelperConfiguration
import com.telriro.premiumhelper.ui.rate.RateDialogConfiguration
import com.telriro.premiumhelper.ui.rate.RateHelper
import dagger.hilt.android.HiltAndroidApp
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Hilt generates the application-level dependency component from this annotation, and
 * MultiDexApplication enables multidex loading on older Android versions.
 */
@HiltAndroidApp
class ColorDetectorApplicationClass: MultiDexApplication() {


    override fun onCreate() {
        super.onCreate()

        // Realm.init must come first, because building a RealmConfiguration before initialisation
        // throws.
        Realm.init(this)
        // Writes on the main thread are permitted so UI code can commit transactions directly,
        // though a large write there will stall drawing.
        val realmConfig = RealmConfiguration.Builder()
            .allowWritesOnUiThread(true).build()
        Realm.setDefaultConfiguration(realmConfig)
        // All PremiumHelper settings go in this single call. The SKU, support addresses, ad unit
        // ids and legal links are read from string resources, so changing them only needs resource
        // edits.
        PremiumHelper.initialize(this, PremiumHelperConfiguration.Builder(false)
            .mainActivityClass(MainActivity::class.java)
            .configureMainOffer(getString(R.string.ph_main_sku))
            .startLikeProActivityLayout(R.layout.activity_start_like_pro_x_to_close)
            .relaunchPremiumActivityLayout(R.layout.activity_relaunch_premium)
            .relaunchOneTimeActivityLayout(R.layout.activity_relaunch_premium_one_time)
            .rateDialogConfiguration(
                RateDialogConfiguration.Builder()
                    .dialogType(Configuration.RateDialogType.STARS)
                    .dialogMode(RateHelper.RateMode.VALIDATE_INTENT)
                    .dialogStyle(
                        RateDialogConfiguration.RateBarDialogStyle.Builder()
                            .buttonColor(R.color.ph_main_color)
                            .build()
                    )
                    .rateSessionStart(1)
                    .supportEmail(getString(R.string.ph_support_email))
                    .supportEmailVip(getString(R.string.ph_support_email_vip))
                    .build()
            )
            .adManagerConfiguration(
                AdManagerConfiguration.Builder()
                    .bannerAd(getString(R.string.ph_banner_ad_id))
                    .interstitialAd(getString(R.string.ph_interstitial_ad_id))
                    .rewardedAd(getString(R.string.ph_rewarded_ad_id))
                    .nativeAd(getString(R.string.ph_native_ad_id))
                    .exitBannerAd(getString(R.string.ph_exit_banner_ad_id))
                    .exitNativeAd(getString(R.string.ph_exit_native_ad_id))
                    .build(),
                null
            )
            .showExitConfirmationAds(false)
            .setInterstitialCapping(30L)
            .useTestAds(false)
            .setHappyMomentCapping(120L)
            .termsAndConditionsUrl(getString(R.string.ph_terms_link))
            .privacyPolicyUrl(getString(R.string.ph_privacy_policy_link))
            .build()
        )
    }
}
