/*
 * Shows a subscription screen that offers a monthly and a yearly plan, filling in prices, trial
 * text and a savings badge from ProductPurchaseHelper's cached product info in onCreate, with the
 * yearly plan highlighted first. onResume starts the billing client with this activity as its
 * PurchaseListener, and once setup finishes and the product keys are loaded, the trial button gets
 * its click handler. A successful purchase logs an analytics event, stores IS_SUBSCRIBED and opens
 * thank_you for a result. When that screen returns RESULT_OK, this one passes RESULT_OK back and
 * closes, while a back press finishes with DEFAULT_CODE.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import analytics.EventTracker
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.camera.color.picker.detection.photos.selector.art.R
import com.example.app.ads.helper.purchase.ProductPurchaseHelper
import com.example.app.ads.helper.purchase.ProductPurchaseHelper.PurchaseListener
import org.json.JSONObject
import prefs.PreferenceHelper
import utils.MessageUtils
import kotlin.math.roundToInt

class MorePlanActivity : AppCompatActivity(), PurchaseListener {
    private lateinit var tvMonthPrice: TextView
    private lateinit var tvYearPrice: TextView
    lateinit var conMonthTvDes: TextView
    lateinit var conYearTvDes: TextView
    private lateinit var ivAppName: TextView
    private lateinit var tvIncludeFeature: TextView
    lateinit var tvYearDiscount: TextView
    private lateinit var tvBenefits: TextView
    private lateinit var tvPremium: TextView
    lateinit var tvTermsService: TextView
    lateinit var tvMonthDiscount: TextView
    private lateinit var tvBasic: TextView
    private lateinit var tvCountryCode: TextView
    private lateinit var tvAvailableForYou: TextView
    private lateinit var tvNoMoreAds: TextView
    private lateinit var tvChooseYourSub: TextView
    private lateinit var tvMothlyPlan: TextView
    private lateinit var tvMonthLabel: TextView
    private lateinit var tvYearPlan: TextView
    private lateinit var tvYearLabel: TextView
    private lateinit var tvCancelAnytime: TextView
    lateinit var btn3DayTrail: Button
    private lateinit var ivClose: ImageView
    lateinit var cvMonthBorder: ConstraintLayout
    lateinit var cvYearBorder: ConstraintLayout
    /**
     * Set in onCreate when the monthly product reports a free trial, and read only to choose the
     * analytics event name after a purchase.
     */
    private var monthlyTrial = false
    /**
     * monthlyAvailable and yearlyAvailable become true in onCreate when product info for that plan
     * is found, and stay false if the lookup returns null or an exception is thrown first.
     */
    var monthlyAvailable = false
    var yearlyAvailable = false
    /**
     * Starts as the yearly plan, which matches the setupUI(2) call at the end of price loading.
     */
    var selectedPlan: String = "year"
    private val tag = "MorePlanActivity"

    companion object {
        /**
         * Equals Activity.RESULT_CANCELED (0), so the caller sees a back press as a cancel.
         */
        const val DEFAULT_CODE: Int = 0
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // The trial button has no click listener until billing setup finishes and the product keys
        // load, so taps before then do nothing. Because onResume sets up billing again, this can
        // run more than once and replace the listener.
        ProductPurchaseHelper.initProductsKeys(this) {
            btn3DayTrail.setOnClickListener(TrialClickListener(this))
        }
    }


    override fun onBillingKeyNotFound(productId: String) {
        Log.i(tag, "onBillingKeyNotFound: $productId")
    }

    override fun onPurchasedSuccess(purchase: Purchase) {
        // The product ID is read from the purchase's raw JSON. The two when blocks below map it to
        // itself or to "Not Found", then take no action on it.
        val sku = JSONObject(purchase.originalJson).getString("productId")

        val productId = when (sku) {
            "com.camera.color.picker.monthly" -> {
                "com.camera.color.picker.monthly"
            }
            "com.camera.color.picker.yearly" -> {
                "com.camera.color.picker.yearly"
            }
            else -> {
                "Not Found"
            }
        }

        when (productId) {
            "com.camera.color.picker.monthly" -> {}
            "com.camera.color.picker.yearly" -> {}
        }
        // The event name depends on which product infos were loaded and on monthlyTrial, not on
        // the purchased product ID.
        if (monthlyAvailable) {
            when {
                monthlyTrial -> {
                    EventTracker.logEvent(this, "COLOR_DETECTOR_SUBS_MORE_PLAN_MONTH_TRIAL")
                }
                else -> {
                    EventTracker.logEvent(this, "COLOR_DETECTOR_SUBS_MORE_PLAN_MONTHLY_SUCCESS")

                }
            }
        } else {
            if (yearlyAvailable) {
                EventTracker.logEvent(this, "COLOR_DETECTOR_SUBS_MORE_PLAN_YEAR_TRIAL")
            } else {
                EventTracker.logEvent(this, "COLOR_DETECTOR_SUBS_MORE_PLAN_YEARLY_SUCCESS")
            }
        }
        // The flag is stored before the thank-you screen opens, so it stays set even if that
        // screen returns no result.
        PreferenceHelper.setBoolean(
            this,
            "IS_SUBSCRIBED",
            true
        )
        val intent = Intent(this, thank_you::class.java)
        // Request code 121 is the value onActivityResult checks before finishing this screen.
        startActivityForResult(intent, 121)
    }


    override fun onProductAlreadyOwn() {
        Log.i(tag, "onProductAlreadyOwn: ")
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("TAG", "onActivityResult: more $requestCode")
        // Only a RESULT_OK from the thank-you screen closes this one. Any other code or result
        // leaves the plan screen open.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }

    }

    public override fun onBackPressed() {
        setResult(DEFAULT_CODE)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_plan)
        val window = this.window

        // Drawing the system bar backgrounds with translucency cleared lets the status bar take
        // the solid white colour set next.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setStatusBarColor(this.resources.getColor(R.color.white))

        tvMonthPrice = findViewById(R.id.tv_Month_price)
        tvYearPrice = findViewById(R.id.tv_year_price)
        conMonthTvDes = findViewById(R.id.con_month_tv_des)
        conYearTvDes = findViewById(R.id.con_year_tv_des)
        ivAppName = findViewById(R.id.iv_appName)
        tvIncludeFeature = findViewById(R.id.tv_include_feature)
        btn3DayTrail = findViewById(R.id.btn_3Day_trail)
        tvYearDiscount = findViewById(R.id.tv_year_discount)
        tvBenefits = findViewById(R.id.tvBenefits)
        tvPremium = findViewById(R.id.tvPremium)
        cvMonthBorder = findViewById(R.id.cv_month_border)
        cvYearBorder = findViewById(R.id.cv_year_border)
        tvTermsService = findViewById(R.id.tv_terms_service)
        tvMonthDiscount = findViewById(R.id.tv_month_discount)
        tvBasic = findViewById(R.id.tvBasic)
        tvCountryCode = findViewById(R.id.tvCountryCode)
        tvAvailableForYou = findViewById(R.id.tvAvailableForYou)
        tvNoMoreAds = findViewById(R.id.tvNoMoreAds)
        tvChooseYourSub = findViewById(R.id.tv_choose_your_sub)
        tvMothlyPlan = findViewById(R.id.tv_mothly_plan)
        tvMonthLabel = findViewById(R.id.tvMonthLabel)
        tvYearPlan = findViewById(R.id.tv_year_plan)
        tvYearLabel = findViewById(R.id.tvYearLabel)
        tvCancelAnytime = findViewById(R.id.tv_cancel_anytime)
        ivClose = findViewById(R.id.iv_close)

        EventTracker.logEvent(this, "COLOR_DETECTOR_SUBS_MORE_PLAN_SHOW")
        try {
            // If this returns null, the monthly views keep their layout defaults and
            // monthlyAvailable stays false.
            val monthInfo: ProductPurchaseHelper.ProductInfo? = (ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly"))
            // Holds the monthly formatted price so the yearly per-month text can reuse it. It
            // stays empty when the monthly product is missing.
            var formmated: String = ""

            if (monthInfo != null) {
                monthlyAvailable = true
                formmated = monthInfo.formattedPrice
                tvMonthPrice.text = monthInfo.formattedPrice

                // The helper reports "no trial" with the text "Not Found". The description view is
                // shown in both cases and is simply empty when there is no trial.
                if (monthInfo.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                    monthlyTrial = false
                    conMonthTvDes.text = ""
                    conMonthTvDes.visibility = View.VISIBLE
                } else {
                    monthlyTrial = true
                    conMonthTvDes.text = monthInfo.freeTrialPeriod + " Free trial"
                    conMonthTvDes.visibility = View.VISIBLE
                }
            }

            val yearlyInfo =
                (ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.yearly"))


            if (yearlyInfo != null) {
                yearlyAvailable = true
                var formmatedString: String = yearlyInfo.formattedPrice
                // Keeping only digits and dots turns, for example, "$59.99" into "59.99" so it can
                // be parsed as a Double.
                formmatedString = Regex("[^0-9.]").replace(formmatedString, "")
                val formmatedMonth: String = Regex("[^0-9.]").replace(formmated, "")

                // Example: 59.99 / 12 = 4.999…, which is formatted to "5.00" on the next line.
                var yearbylyToMonthlyPrice =
                    formmatedString.toDouble() / 12
                // With a monthly price of "$9.99", formmatedMonth is "9.99", so the replace below
                // turns "$9.99" into "$5.00" and keeps the store's currency symbol and layout.
                var precise: String =
                    String.format("%.2f", yearbylyToMonthlyPrice)
                // monthly price text with its digits swapped for the yearly price per month
                var formmatedm: String = formmated.replace(formmatedMonth, precise)
                tvYearPrice.text = yearlyInfo.formattedPrice

                if (yearlyInfo.freeTrialPeriod.equals("Not Found", ignoreCase = true)) {
                    conYearTvDes.text = "(" + formmatedm + "/month)"
                    conYearTvDes.visibility = View.VISIBLE

                } else {
                    // Only the first character of freeTrialPeriod is used, followed by " Days free
                    // trial".
                    val freeTrialD: String = "${yearlyInfo.freeTrialPeriod[0]} Days free trial"
                    conYearTvDes.text = "$freeTrialD, ($formmatedm/month)"
                    conYearTvDes.visibility = View.VISIBLE
                }

                if (formmatedString.length > 0) {
                    var percentageDiscount =
                        (formmatedMonth.toDouble() * 12 - formmatedString.toDouble()) / (formmatedMonth.toDouble() * 12) * 100
                    tvYearDiscount.text =
                        ("Save\n" + percentageDiscount.roundToInt() + "%").trimIndent()
                }
            }
            // Highlights the yearly card as the starting selection and sets the button text from
            // the yearly trial.
            setupUI(2)

        } catch (e: Exception) {
        }
        // A TextView's marquee ellipsizing only scrolls while the view is selected, so each label
        // is marked selected here.
        ivAppName.isSelected=true
        tvIncludeFeature.isSelected=true
        tvBenefits.isSelected=true
        tvPremium.isSelected=true
        tvBasic.isSelected=true
        tvCountryCode.isSelected=true
        tvAvailableForYou.isSelected=true
        tvNoMoreAds.isSelected=true
        tvChooseYourSub.isSelected=true
        tvMothlyPlan.isSelected=true
        tvMonthPrice.isSelected=true
        tvMonthLabel.isSelected=true
        conMonthTvDes.isSelected=true
        tvMonthDiscount.isSelected=true
        tvYearPlan.isSelected=true
        tvYearPrice.isSelected=true
        tvYearLabel.isSelected=true
        conYearTvDes.isSelected=true
        tvYearDiscount.isSelected=true
        btn3DayTrail.isSelected=true
        tvCancelAnytime.isSelected=true
        tvTermsService.isSelected=true


        //Terms of service
        tvTermsService.setOnClickListener(ColorPickerSubNowClickListener(this, ColorPickerSubNowClickListener.KIND_MORE_PLAN))
        // Copying the text into a SpannableString allows new spans to be laid over the existing
        // link ranges.
        val text = tvTermsService.text
        val spannable = SpannableString(text)
        val originalSpans = spannable.getSpans(
            0, spannable.length,
            URLSpan::class.java
        )
        // Each URLSpan already in the terms text gets a UrlClickSpan over the same start and end.
        // The original spans are not removed.
        for (span: URLSpan in originalSpans) {
            val url = span.getURL()
            spannable.setSpan(
                UrlClickSpan(url), spannable.getSpanStart(span),
                spannable.getSpanEnd(span), 0
            )
        }
        // The rebuilt spannable has to be set back on the view, or the added spans would not
        // appear.
        tvTermsService.text = spannable

        //Close Button
        ivClose.setOnClickListener(ColorPickerCloseClickListener(this, ColorPickerCloseClickListener.KIND_MORE_PLAN))

        //Border
        cvYearBorder.setOnClickListener(YearPlanClickListener(this))
        cvMonthBorder.setOnClickListener(PaletteListSubNowClickListener(this, 0))
    }



    override fun onResume() {
        super.onResume()

        try {
            // Runs on every resume, so billing is set up again each time the screen returns to the
            // foreground, with this activity receiving the callbacks.
            ProductPurchaseHelper.initBillingClient(this, this)
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the privacy policy in a Custom Tab with sharing, a page title and a primary-coloured
     * toolbar. Any launch failure, including having no app to handle it, shows the generic
     * something-wrong message instead.
     */
    fun openPrivacyPolicy() {
        try {
            val builder = CustomTabsIntent.Builder()
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
            //(optional) set toolbar color
            val colorInt = ContextCompat.getColor(this, R.color.colorPrimary)
            builder.setToolbarColor(colorInt)
            //(optional) show page title
            builder.setShowTitle(true)
            //(optional) add menu item to custom tabs
            builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)

            val customTabsIntent: CustomTabsIntent = builder.build()
            //finally call launchUrl() method of custom tabs
            customTabsIntent.launchUrl(
                this@MorePlanActivity,
                Uri.parse("https://developer.example/color-detector-color-picker/privacy-policy".replace(" ", "+"))
            )
        } catch (e: ActivityNotFoundException) {
            val message: String = getString(R.string.label_something_wrong)
            MessageUtils.showMessage(this, message)
        } catch (e: SecurityException) {
            val message: String = getString(R.string.label_something_wrong)
            MessageUtils.showMessage(this, message)
        } catch (e: Exception) {
            val message: String = getString(R.string.label_something_wrong)
            MessageUtils.showMessage(this, message)
        }
    }

    /**
     * Selection 1 highlights the monthly card and 2 the yearly one, and any other value changes
     * nothing. The button text becomes "Start Your <period> Trial" when the chosen product reports
     * a trial, or the continue label otherwise.
     */
    fun setupUI(selection: Int) {
        when (selection) {
            1 -> {
                cvMonthBorder.setBackgroundResource(R.drawable.border_green)
                cvYearBorder.setBackgroundResource(R.drawable.border_white)
                // Both savings badges are hidden when the monthly plan is chosen. Only the yearly
                // badge comes back, under selection 2.
                tvMonthDiscount.visibility = View.GONE
                tvYearDiscount.visibility = View.GONE

                try {
                    // If the monthly info is null, the !! here throws, the empty catch swallows
                    // it, and the button keeps its previous text.
                    Log.d(
                        tag,
                        "setupUI: =======" + ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly")!!.freeTrialPeriod
                    )
                    val freeTrialD: String =
                        ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly")!!.freeTrialPeriod
                    if (freeTrialD != "Not Found") {
                        Log.e(tag, "setupUI: free trial")
                        btn3DayTrail.text =
                            "Start Your " + ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.monthly")!!.freeTrialPeriod + " Trial"
                    } else {
                        btn3DayTrail.text = getString(R.string.continue_label)
                    }
                } catch (e: Exception) {
                }

            }
            2 -> {
                tvYearDiscount.visibility = View.VISIBLE
                tvMonthDiscount.visibility = View.GONE

                cvMonthBorder.setBackgroundResource(R.drawable.border_white)
                cvYearBorder.setBackgroundResource(R.drawable.border_yellow)

                try {
                    // A null yearly info throws here. The error is only logged, and the button
                    // keeps its earlier text.
                    val freeTrialD: String =
                        ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.yearly")!!.freeTrialPeriod
                    if (freeTrialD != "Not Found") {
                        btn3DayTrail.text =
                            "Start Your " + ProductPurchaseHelper.getGetProductInfo("com.camera.color.picker.yearly")!!.freeTrialPeriod + " Trial"
                    } else {
                        btn3DayTrail.text = getString(R.string.continue_label)
                    }
                } catch (e: Exception) {
                    Log.e("TAG", "setupUI: $e")
                }
            }
        }
    }

}
