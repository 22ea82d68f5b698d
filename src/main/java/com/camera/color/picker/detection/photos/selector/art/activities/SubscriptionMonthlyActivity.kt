/*
 * Shows the monthly subscription offer and starts the purchase of the
 * "com.camera.color.picker.monthly" product through ProductPurchaseHelper. onCreate binds the
 * views, logs a show event and may preload an interstitial. It also sets the button and link
 * labels from the FromSplash extra and the stored keyNewSubscriptionFlow value, then fills the
 * price line from cached product info. onResume registers this activity as the billing listener,
 * and onBillingSetupFinished refreshes isFreeTrial, which onPurchasedSuccess reads to choose its
 * analytics event. Both MorePlanActivity and thank_you are started with request code 121, and a
 * RESULT_OK from either closes this screen, going on to MainActivity when it was opened from
 * splash.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.camera.color.picker.detection.photos.selector.art.Common.Share
import com.camera.color.picker.detection.photos.selector.art.R
import com.example.app.ads.helper.IconPosition
import com.example.app.ads.helper.interstitialad.InterstitialAdHelper
import com.example.app.ads.helper.purchase.ProductPurchaseHelper
import com.example.app.ads.helper.setCloseIconPosition
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import analytics.EventTracker
import helpers.BaseClickListener
import helpers.PurchaseDialogHelper
import network.NetworkChecker
import prefs.PreferenceHelper

class SubscriptionMonthlyActivity : AppCompatActivity(), ProductPurchaseHelper.PurchaseListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var con_start_trial: CardView
    private lateinit var tvSt: TextView
    private lateinit var tvAvailable: TextView
    private lateinit var tvNoAds: TextView
    lateinit var tv_limited: TextView
    lateinit var mActivity: Activity
    private val tag = "PremiumActivity"
    lateinit var txt_monthly_price: TextView
    private lateinit var txtStart: TextView

    private lateinit var constraintMain: ConstraintLayout
    lateinit var iv_sub_close: ImageView


    /**
     * Set true when the product's freeTrialPeriod is anything other than "Not Found", both in
     * onCreate and in onBillingSetupFinished; it is read only by onPurchasedSuccess to choose
     * between the trial and the paid success events.
     */
    private var isFreeTrial: Boolean = false

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_monthly)
        mActivity = this

        constraintMain = findViewById(R.id.constraintMain)
        iv_sub_close = findViewById(R.id.iv_sub_close)
        tvSt = findViewById(R.id.tvSt)
        tvAvailable = findViewById(R.id.tvAvailable)
        tvNoAds = findViewById(R.id.tvNoAds)
        tv_limited = findViewById(R.id.tv_limited)
        txt_monthly_price = findViewById(R.id.txt_monthly_price)
        txtStart = findViewById(R.id.txtStart)
        con_start_trial = findViewById(R.id.con_start_trial)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            constraintMain.setCloseIconPosition(
                iv_sub_close,
                IconPosition.LEFT_TO_RIGHT
            )
        }

        FirebaseAnalytics.getInstance(this)

        // Load Interstitial Ad
        if (NetworkChecker(mActivity).isConnected && PurchaseDialogHelper.shouldPurchaseDialogShow(
                this@SubscriptionMonthlyActivity
            ) && Share.interstitialAdFlag
        ) {
            // Reached only when all three checks hold: the device is online, PurchaseDialogHelper
            // still wants the purchase dialog shown, and Share.interstitialAdFlag is set.
            InterstitialAdHelper.loadAd(mActivity)
        }

        EventTracker.logEvent(this@SubscriptionMonthlyActivity, "COLOR_DETECTOR_SUBS_MONTHLY_SHOW")

        // A snapshot taken before this method writes the key; only the value 1 selects the
        // first-run labels below.
        var count = PreferenceHelper.getPreferenceData(
            this@SubscriptionMonthlyActivity,
            "keyNewSubscriptionFlow"
        )
        Log.d(tag, "onCreate: count:==$count")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            constraintMain.setCloseIconPosition(
                iv_sub_close,
                IconPosition.LEFT_TO_RIGHT
            )
        }

        // A TextView only runs a marquee while it is selected, so this matters if the layout gives
        // these labels marquee ellipsizing.
        tvSt.isSelected = true
        tvAvailable.isSelected = true
        tvNoAds.isSelected = true

        // From splash with count 1 and the dialog still due, the button reads start free trial and
        // the limited-version link is shown. With any other count it reads continue and the link
        // is hidden. When not opened from splash, the link gets the more-plans text, which the
        // tv_limited listener treats as opening MorePlanActivity.
        if (intent.getBooleanExtra("FromSplash", false)) {
            if (count == 1) {
                PreferenceHelper.setPreferenceData(mActivity, "TryLimitedDone", true)
                PreferenceHelper.setPreferenceInt(
                    this@SubscriptionMonthlyActivity,
                    "keyNewSubscriptionFlow",
                    1
                )
                Log.d(tag, "onCreate: =====:-" + count)

                if (PurchaseDialogHelper.shouldPurchaseDialogShow(this@SubscriptionMonthlyActivity)) {
                    (findViewById<TextView>(R.id.txtStart)).text =
                        mActivity.getString(R.string.start_free_trial)

                    tv_limited.text = getString(R.string.or_try_limited_version)
                    tv_limited.visibility = View.VISIBLE
                    Log.d(
                        tag,
                        "onCreate: ====" + PreferenceHelper.getPreferenceData(
                            this@SubscriptionMonthlyActivity,
                            "keyNewSubscriptionFlow"
                        )
                    )
                } else {
                    (findViewById<TextView>(R.id.txtStart)).text =
                        mActivity.getString(R.string.continue_label)

                }
            } else {
                (findViewById<TextView>(R.id.txtStart)).text =
                    mActivity.getString(R.string.continue_label)
                tv_limited.visibility = View.GONE
            }
        } else {
            tv_limited.text = getString(R.string.click_more_plan)
        }

        // Null while product details are not loaded, and then the price line is hidden. For
        // example, formattedPrice "$1.99" with trial "3 days" gives "$1.99/month after FREE 3 days
        // trial", and the button label is switched to start free trial, overriding the label
        // chosen above.
        val monthlyPriceInfo = ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly")
        if (monthlyPriceInfo != null) {

            if (monthlyPriceInfo.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                isFreeTrial = false
                txt_monthly_price.text = monthlyPriceInfo.formattedPrice + "/month, cancel anytime"
            } else {
                isFreeTrial = true
                txt_monthly_price.text =
                    (monthlyPriceInfo.formattedPrice + "/month after FREE " + monthlyPriceInfo.freeTrialPeriod + " trial")
                txtStart.text = mActivity.getString(R.string.start_free_trial)

                Log.e(
                    "TAG",
                    "getEventName: onPurchasedSuccess -> " + mActivity.getString(R.string.start_free_trial) + " : Free trial"
                )
            }
        } else {
            txt_monthly_price.gone()
        }

        iv_sub_close.setOnClickListener(CloseClickListener(this))

        tv_limited.setOnClickListener(object : BaseClickListener() {
            override fun onClicked() {
                // The link's current text picks the action. The limited-version text, set only on
                // the first splash run, acts like the close button. Any other text opens
                // MorePlanActivity under code 121, but only once product info exists, because that
                // screen's plans depend on it.
                if (tv_limited.text == getString(R.string.or_try_limited_version)) {
                    iv_sub_close.performClick()
                } else {
                    if (ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly") == null) {
                        Toast.makeText(
                            this@SubscriptionMonthlyActivity,
                            "Billing client not ready",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        val intentP = Intent(
                            this@SubscriptionMonthlyActivity,
                            MorePlanActivity::class.java
                        )
                        startActivityForResult(intentP, 121)
                    }

                }
            }
        })

        con_start_trial.setOnClickListener(object : BaseClickListener() {
            override fun onClicked() {
                // The purchase flow is only started once product info has loaded. The event log
                // and the subscribeProduct call run in a GlobalScope coroutine, so the click
                // handler returns at once; the outcome comes back through the PurchaseListener
                // callbacks.
                if (ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly") == null) {
                    Toast.makeText(
                        mActivity,
                        mActivity.getString(R.string.billing_client_not_ready),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    GlobalScope.launch {

                        EventTracker.logEvent(
                            this@SubscriptionMonthlyActivity, "COLOR_DETECTOR_SUBS_MONTHLY_CLICK"
                        )

                        ProductPurchaseHelper.subscribeProduct(
                            this@SubscriptionMonthlyActivity,
                            "com.camera.color.picker.monthly",
                            false
                        )

                    }
                }
            }
        })

    }

    private fun View.gone() {
        visibility = View.GONE
    }

    /**
     * Uses the same exit rule as onActivityResult: continue to MainActivity when opened from
     * splash, otherwise just close.
     */
    fun navigateNext() {
        if (intent.getBooleanExtra("FromSplash", false)) {
            startActivity(Intent(this@SubscriptionMonthlyActivity, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // After billing connects, product keys are initialised and isFreeTrial is recomputed from
        // fresh product info. If that info is still null, the !! throws, and the catch hides the
        // price and labels the button continue.
        ProductPurchaseHelper.initProductsKeys(this@SubscriptionMonthlyActivity) {
            try {
                val formattedTrialPeriod =
                    ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly")!!.freeTrialPeriod + " trial"
                isFreeTrial =
                    ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly")!!.freeTrialPeriod != "Not Found"
                Log.d(tag, "onBillingSetupFinished: $formattedTrialPeriod")
            } catch (e: Exception) {
                Log.d(tag, "onBillingSetupFinished initView: catch ${e.message}")
                txt_monthly_price.visibility = View.GONE
                txtStart.text = getString(R.string.continue_label)
            }
        }
    }

    override fun onBillingKeyNotFound(productId: String) {

    }

    /**
     * Logs the trial or paid event according to isFreeTrial and stores both the subscribed and
     * ads-removed flags. It then opens thank_you under code 121, so that its RESULT_OK closes this
     * screen through onActivityResult.
     */
    override fun onPurchasedSuccess(purchase: Purchase) {
        if (isFreeTrial) {
            EventTracker.logEvent(
                this@SubscriptionMonthlyActivity, "COLOR_DETECTOR_SUBS_MONTHLY_MONTH_TRIAL"
            )
        } else {
            EventTracker.logEvent(
                this@SubscriptionMonthlyActivity, "COLOR_DETECTOR_SUBS_MONTHLY_MONTH_SUCCESS"
            )
        }
        PreferenceHelper.setPreferenceData(this@SubscriptionMonthlyActivity, "IS_SUBSCRIBED", true)
        PreferenceHelper.setPreferenceData(this@SubscriptionMonthlyActivity, "IS_ADS_REMOVED", true)
        val intentP = Intent(this@SubscriptionMonthlyActivity, thank_you::class.java)
        startActivityForResult(intentP, 121)
    }

    override fun onProductAlreadyOwn() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d(tag, "onActivityResult: $requestCode")
        // Code 121 is shared by MorePlanActivity and thank_you, so a successful result from either
        // one ends this screen.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            if (intent.getBooleanExtra("FromSplash", false)) {
                val intentMain = Intent(this@SubscriptionMonthlyActivity, MainActivity::class.java)
                startActivity(intentMain)
                finish()
            } else {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Routes back presses through the close button's listener, so back and close take the same
        // path.
        iv_sub_close.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        finish()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Called on every resume, including returns from MorePlanActivity or thank_you; any
            // exception is only logged.
            ProductPurchaseHelper.initBillingClient(this@SubscriptionMonthlyActivity, this)
        } catch (e: Exception) {
            Log.d(tag, "initBillingClient: ${e.message}")
        }
    }
}
