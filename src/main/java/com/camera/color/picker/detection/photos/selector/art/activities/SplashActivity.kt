/*
 * Runs the launch screen. It starts billing, then waits out a five-second countdown before
 * choosing between a subscription screen and MainActivity. onCreate starts ProductPurchaseHelper
 * with this activity as listener. Its onBillingSetupFinished callback starts SplashTimer when
 * online, or goes straight to MainActivity when not. When the timer finishes, redirectToNextScreen
 * uses the stored SubscriptionCount, TryLimitedDone and keyNewSubscriptionFlow values to rotate
 * launches between SubscriptionMonthlyActivity and MainActivity, the latter possibly behind an app
 * open ad. isCountingDown and countDownTimer are shared by the timer and the lifecycle methods, so
 * a countdown interrupted by onPause starts again on resume.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.camera.color.picker.detection.photos.selector.art.Common.Share
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.models.ForceUpdateModel
import com.camera.color.picker.detection.photos.selector.art.utils.Common
import com.example.app.ads.helper.openad.AppOpenAdHelper
import com.example.app.ads.helper.purchase.ProductPurchaseHelper
import network.NetworkChecker
import prefs.PreferenceHelper
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
class SplashActivity : AppCompatActivity(), ProductPurchaseHelper.PurchaseListener {
    /**
     * Countdown length in milliseconds, ticked once per interval, so five one-second ticks before
     * onFinish.
     */
    private val totalDuration: Long = 5000
    private val interval: Long = 1000
    private var countDownTimer: SplashTimer? = null
    /**
     * Set on each tick and cleared in onFinish; onResume reads it to tell whether a countdown was
     * running when the activity paused.
     */
    private var isCountingDown = false

    private val handle = Handler()

    /**
     * Holds the launch threshold computed in redirectToNextScreen; each call overwrites it.
     */
    var subscriptionCount = 0


    companion object {
        const val DEFAULT_COUNT = 0

        // Continues to billing unless the server asks for a forced update
        @JvmStatic
        fun onForceUpdateChecked(activity: SplashActivity, model: ForceUpdateModel) {
            Log.e("a", "message: " + model.message)
            if (model.is_need_to_update) {
                Log.i("a", "is_need_to_update: true")
                activity.runOnUiThread {

                }
            } else {
                Log.e("a", "is_need_to_update: false")
                // initBilling posts to the UI thread, so this path works from whatever thread
                // delivers the model.
                activity.initBilling()
            }
        }
    }


    /**
     * Billing is ready here, but the routing below waits until initProductsKeys has run its
     * completion block.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.e("TAG", "onBillingSetupFinished: ")

        ProductPurchaseHelper.initProductsKeys(this) {
            Log.d(
                "TAG",
                "onBillingSetupFinished:IS_SUBSCRIBED ${
                    PreferenceHelper.getBoolean(
                        this,
                        "IS_SUBSCRIBED",
                        false
                    )
                }"
            )

            // When online, the stored subscribed flag is cleared at this point; offline it keeps
            // its previous value.
            if (PreferenceHelper.getBoolean(
                    this,
                    "IS_SUBSCRIBED",
                    false
                )
            ) {
                if (NetworkChecker(this).isNetworkAvailable()) {
                    PreferenceHelper.putBoolean(
                        this,
                        "IS_SUBSCRIBED",
                        false
                    )
                }
            }


            // Only an online launch shows the countdown. Offline launches go to MainActivity with
            // no subscription screen or ad.
            if (NetworkChecker(this).isNetworkAvailable()) {
                try {
                    startSplashDelay()
                } catch (e: java.lang.Exception) {
                    Log.e("TAG", "catch startSplashDelay: " + e.message)
                }
            } else {
                goToMainActivity()
            }
        }
    }


    override fun onBillingKeyNotFound(productId: String) {
    }

    /**
     * The only place in this class that sets IS_SUBSCRIBED to true.
     */
    override fun onPurchasedSuccess(purchase: Purchase) {
        PreferenceHelper.putBoolean(
            this,
            "IS_SUBSCRIBED",
            true
        )
    }

    override fun onProductAlreadyOwn() {
        Log.e("TAG", "onProductAlreadyOwn: ")
    }

    /**
     * exitProcess(0) ends the whole process after the activity finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Log.i("TAG", "onBackPressed");
        exitProcess(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spalsh)

        // This loads the count from before this launch; onResume then adds one and saves it, so
        // every resume, the first included, raises the stored value.
        MainActivity.rat_us_di_count =
            PreferenceHelper.getInt(this, "rat_us_di_count")
        Log.d(
            "a",
            "onCreate: =====" + MainActivity.rat_us_di_count
        )
        Log.d(
            "a",
            "onCreate: =====" + PreferenceHelper.getInt(this,
                "rat_us_di_count"
            )
        )

        PreferenceHelper.putBoolean(this, "DIALOGDISMISS", true)
        // The open ad is preloaded only when both connectivity checks pass and Share.openAdFlag is
        // set, so it can be ready when redirectToNextScreen asks for it.
        if (NetworkChecker(this).isNetworkAvailable() && Common.isOnline(this)) {
            if (Share.openAdFlag) {
                AppOpenAdHelper.loadAd(this)
            }
        }

        val sharedPreferences = getSharedPreferences(
            "man_ride_suit_shared_prefs" ,MODE_PRIVATE
        )


        // The rate-dialog flag is seeded to true only when the named preference file lacks the
        // key, so a later false is never overwritten.
        if (!sharedPreferences.contains("IS_NEED_TO_SHOW_RATE_DIALOG")) {
            PreferenceHelper.putBooleanIfAbsent(
                this,
                "IS_NEED_TO_SHOW_RATE_DIALOG",
                true
            )
        }

        if (Common.isOnline(this)) {
            Log.e("TAG", "isSDKBelow21 false")
            // GlobalScope ties this work to no lifecycle, so billing setup continues on
            // Dispatchers.Default even if the activity finishes first.
            GlobalScope.launch {
                withContext(Dispatchers.Default) {

                    ProductPurchaseHelper.init(
                        this@SplashActivity,
                        this@SplashActivity
                    )

                }
            }

        } else {
            Log.i("TAG", "offline")
            // Offline, billing is started through initBilling on the UI thread instead of in the
            // background.
            initBilling()
        }
    }


    override fun onPause() {
        super.onPause()
        // Cancelling here keeps onFinish from navigating while the activity is in the background.
        // isCountingDown stays true, so onResume starts the countdown again.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()

        MainActivity.rat_us_di_count = ++MainActivity.rat_us_di_count
        PreferenceHelper.putInt(
            this,
            "rat_us_di_count",
            MainActivity.rat_us_di_count
        )


        Log.i("TAG", "onResume");
        if (isCountingDown) {
            Log.e("TAG", "onResume: if")
            // The countdown cancelled in onPause starts again, cancelled first so that two quick
            // resumes run one countdown.
            Handler(Looper.getMainLooper()).postDelayed({
                countDownTimer?.cancel()
                countDownTimer?.start()
            }, 1000)
        } else {
            Log.e("TAG", "onResume: else")
        }
    }

    /**
     * Posted to the UI thread so that callers on other threads, such as onForceUpdateChecked, can
     * start billing.
     */
    private fun initBilling() {
        Log.e("TAG", "initBilling")
        this.runOnUiThread {
            ProductPurchaseHelper.init(this, this)
        }
    }

    /**
     * A new SplashTimer replaces any earlier one. CountDownTimer delivers callbacks through a
     * Handler on the creating thread's looper, so it is built and started on the UI thread.
     */
    private fun startSplashDelay() {
        this.runOnUiThread {
            countDownTimer = SplashTimer(totalDuration)
            countDownTimer!!.start()
        }
    }

    inner class SplashTimer(millisInFuture: Long) :
        CountDownTimer(millisInFuture, interval) {

        override fun onTick(millisUntilFinished: Long) {
            isCountingDown = true
            Log.e(
                "TAG",
                "onTick: " + (totalDuration - millisUntilFinished) / 1000 + '1'
            )

        }

        override fun onFinish() {
            Log.i("TAG", "countDownTimer: onFinish")
            isCountingDown = false

            // Connectivity is checked again when the countdown ends, so a connection lost during
            // the wait still reaches MainActivity.
            if (NetworkChecker(this@SplashActivity).isNetworkAvailable()) {
                if (PreferenceHelper.getInt(
                        this@SplashActivity,
                        "SubscriptionCount"
                    ) != 0
                ) {
                    Log.e(
                        "TAG",
                        "remoteConfig: remote_channel==> if ${
                            PreferenceHelper.getInt(
                                this@SplashActivity,
                                "SubscriptionCount"
                            )
                        }"
                    )
                    redirectToNextScreen()

                } else {
                    Log.e(
                        "TAG",
                        "remoteConfig remote_channel==> fail ${
                            PreferenceHelper.getInt(
                                this@SplashActivity,
                                "SubscriptionCount"
                            )
                        }"
                    )

                    // This branch runs only when the stored count reads 0, so new_count ends as 5
                    // and is saved before redirecting.
                    var new_count: Int = 5
                    if (PreferenceHelper.getInt(
                            this@SplashActivity,
                            "SubscriptionCount"
                        ) == 0
                    ) {
                        Log.d(
                            "a",
                            "goToNext: ========5"
                        )
                        new_count = 5
                    } else {
                        new_count = PreferenceHelper.getInt(
                            this@SplashActivity,
                            "SubscriptionCount"
                        )


                    }
                    Log.d(
                        "a",
                        "goToNext: new count==" + new_count
                    )
                    PreferenceHelper.putInt(
                        this@SplashActivity,
                        "SubscriptionCount",
                        new_count
                    )

                    redirectToNextScreen()
                }
            } else {
                goToMainActivity()
            }


        }
    }

    /**
     * Example: SubscriptionCount 5 and TryLimitedDone false give a threshold of 7. A stored flow
     * of 0 becomes 1, which shows the subscription screen. Launches at 2 also show it, 3 to 6 go
     * to MainActivity, and 7 resets to 2, so the screen returns every fifth launch.
     */
    private fun redirectToNextScreen() {
        subscriptionCount = PreferenceHelper.getInt(
            this,
            "SubscriptionCount"
        )



        Log.d(
            "TAG",
            "redirectToNextScreen: =====:" + subscriptionCount
        )


        // TryLimitedDone raises the threshold by 3 instead of 2, which delays the next reset by
        // one launch.
        if (PreferenceHelper.getBoolean(
                this,
                "TryLimitedDone",
                false
            )
        ) {
            subscriptionCount = PreferenceHelper.getInt(
                this,
                "SubscriptionCount"
            ) + 3

            Log.d(
                "TAG",
                "redirectToNextScreen: try limited false " + subscriptionCount
            )
        } else {
            subscriptionCount = PreferenceHelper.getInt(
                this,
                "SubscriptionCount"
            ) + 2

            Log.d(
                "a",
                "redirectToNextScreen: try limited false in else" + subscriptionCount
            )
        }


        var keyNewSubscriptionFlow = PreferenceHelper.getInt(
            this,
            "keyNewSubscriptionFlow"
        )

        ++keyNewSubscriptionFlow
        Log.d(
            "a",
            "redirectToNextScreen: key new add val:" + keyNewSubscriptionFlow
        )
        Log.e(
            "TAG",
            "redirectToNextScreen: sub_cnt " + subscriptionCount + " ----> " + PreferenceHelper.getInt(
                this,
                "keyNewSubscriptionFlow"
            ) + " --> " + keyNewSubscriptionFlow
        )
        // Reaching the threshold clears TryLimitedDone and stores 2, which routes this launch to
        // the subscription screen and restarts the cycle.
        if (keyNewSubscriptionFlow == subscriptionCount) {
            PreferenceHelper.putBoolean(
                this,
                "TryLimitedDone",
                false
            )

            keyNewSubscriptionFlow = 2
        }
        PreferenceHelper.putInt(
            this,
            "keyNewSubscriptionFlow",
            keyNewSubscriptionFlow
        )



        // Flow values 1 and 2 both open SubscriptionMonthlyActivity with FromSplash set and finish
        // this screen. Any other value heads to MainActivity.
        when (keyNewSubscriptionFlow) {

            1 -> {
                Log.e(
                    "TAG",
                    "startActPrem: count === ==== == $keyNewSubscriptionFlow"
                )
                startActivity(
                    Intent(
                        this,
                        SubscriptionMonthlyActivity::class.java
                    )
                        .putExtra("FromSplash", true)
                )

                finish()
            }
            2 -> {
                Log.e(
                    "TAG",
                    "startActPrem: count === ==== == $keyNewSubscriptionFlow"
                )
                startActivity(
                    Intent(
                        this,
                        SubscriptionMonthlyActivity::class.java
                    )
                        .putExtra("FromSplash", true)
                )

                finish()
            }
            else -> {
                Log.e(
                    "TAG",
                    "startActPrem: count === ==== == $keyNewSubscriptionFlow"
                )


                // The app open ad is shown only when it is loaded, the device is online and
                // Share.openAdFlag is set. goToMainActivity runs from the ad's completion
                // callback, otherwise directly.
                if (AppOpenAdHelper.isAppOpenAdAvailable() && Common.isOnline(
                        this
                    )
                ) {
                    if (Share.openAdFlag) {
                        Log.e("TAG", "openActivityWithAd: Call With Open Ad")

                        AppOpenAdHelper.showAppOpenAd(this) {
                            goToMainActivity()
                        }

                    } else {
                        Log.e(
                            "TAG",
                            "openActivityWithAd: Call With Out Open Ad"
                        )
                        goToMainActivity()
                    }
                } else {
                    Log.e(
                        "TAG",
                        "openActivityWithAd: Call With Out Open Ad"
                    )
                    goToMainActivity()
                }
            }
        }


    }

    /**
     * Public so the app open ad callback can call it. The timer is cancelled first so that its
     * onFinish cannot fire after leaving and start a second redirect.
     */
    fun goToMainActivity() {

        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        startActivity(
            Intent(
                this,
                MainActivity::class.java
            )
        )

        finish()

    }
}
