/*
 * Checks the subscription screens against the billing helper's fixed catalogue. The monthly
 * paywall shows its price, its start button ends unpaid, its close leads to MainActivity, and its
 * more-plans link starts MorePlanActivity with request code 121. A purchase handed to
 * ProductPurchaseHelper.onPurchasesUpdated takes the paywall through thank_you, and that screen's
 * OK result finishes the paywall and leaves MainActivity in its subscriber layout. For
 * MorePlanActivity, the tests check the price, trial and discount texts, the selection borders,
 * the policy link and the close result. Because billing posts its callbacks to the main looper,
 * Launches.idle or settle runs after setup and clicks so those callbacks arrive before the
 * assertions.
 */
package start

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.MainActivity
import com.camera.color.picker.detection.photos.selector.art.activities.MorePlanActivity
import com.camera.color.picker.detection.photos.selector.art.activities.SubscriptionMonthlyActivity
import com.camera.color.picker.detection.photos.selector.art.activities.thank_you
import com.example.app.ads.helper.purchase.ProductPurchaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceHelper

@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The launcher's paywall shows the monthly price and answers unpaid; Main's Premium leads on to the other plans. */
    @Test
    fun paywallShowsThePriceAnswersUnpaidAndOpensTheOtherPlans() {
        // Opened from a launch, so this is the paywall that the splash shows on the first online
        // launch.
        val paywall = Launches.open<SubscriptionMonthlyActivity>(Launches.launch())
        // Runs the posted onBillingSetupFinished so the paywall has heard from billing before its
        // price is read.
        Launches.idle()
        // The price comes from the catalogue's monthly entry, which has no trial.
        assertEquals("\$4.99/month, cancel anytime", paywall.findViewById<TextView>(R.id.txt_monthly_price).text.toString())
        // Billing ends every purchase flow as user-cancelled, so the click leaves the paywall
        // open, starts nothing and never sets IS_SUBSCRIBED.
        paywall.findViewById<View>(R.id.con_start_trial).performClick()
        Launches.settle()
        assertFalse(paywall.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)
        assertFalse(PreferenceHelper.getBoolean(app, "IS_SUBSCRIBED", false))

        // Closing the launch paywall opens MainActivity, whose Premium button then opens the same
        // paywall class from the main screen.
        paywall.findViewById<View>(R.id.iv_sub_close).performClick()
        val main = Launches.open<MainActivity>(Launches.nextStarted())
        main.findViewById<View>(R.id.sl_sub).performClick()
        val premium = Launches.open<SubscriptionMonthlyActivity>(shadowOf(app).nextStartedActivity)
        // Opened from Main, tv_limited reads as the more-plans link, and clicking it starts
        // MorePlanActivity for a result.
        val morePlans = premium.findViewById<TextView>(R.id.tv_limited)
        assertEquals(app.getString(R.string.click_more_plan), morePlans.text.toString())
        morePlans.performClick()
        val plans = shadowOf(premium).nextStartedActivityForResult
        assertEquals(MorePlanActivity::class.java.name, plans.intent.component!!.className)
        assertEquals(121, plans.requestCode)
    }

    @Test
    fun purchaseShowsThankYouThenMainAsSubscriber() {
        val paywall = Launches.open<SubscriptionMonthlyActivity>(Launches.launch())
        Launches.idle()
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Built from its JSON form with the monthly product id; the helper passes a purchase to
        // the listener only if it reads as PURCHASED, and the test relies on that.
        val purchase = Purchase("""{"productId":"com.camera.color.picker.monthly","purchaseState":0}""", "")
        // Only a test reaches this entry; with an OK result it hands the purchase to the paywall,
        // which has been the current listener since setup.
        ProductPurchaseHelper.onPurchasesUpdated(ok, mutableListOf(purchase))

        // The paywall starts thank_you for a result, using the same code 121 as the plans screen.
        val thanks = shadowOf(paywall).nextStartedActivityForResult
        assertEquals(thank_you::class.java.name, thanks.intent.component!!.className)
        assertEquals(121, thanks.requestCode)
        val thankYou = Launches.open<thank_you>(thanks.intent)
        // Continue sets RESULT_OK and finishes. Robolectric does not route results between
        // activities by itself, so the test replays the result into the paywall below.
        thankYou.findViewById<Button>(R.id.btn_thank_you_continue).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(thankYou).resultCode)
        assertTrue(thankYou.isFinishing)

        shadowOf(paywall).receiveResult(thanks.intent, Activity.RESULT_OK, null)
        assertTrue(paywall.isFinishing)
        val main = Launches.open<MainActivity>(Launches.nextStarted())
        // MainActivity now shows its subscriber layout: Premium is hidden and the
        // post-subscription share icon is shown.
        assertEquals(View.GONE, main.findViewById<View>(R.id.sl_sub).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_share_app_after_sub).visibility)
    }

    @Test
    fun morePlansShowsThePricesChoosesAPlanAnswersUnpaidAndCloses() {
        // Fills the helper's loaded products; without it, getGetProductInfo returns null for every
        // id.
        ProductPurchaseHelper.initProductsKeys(app) {} // as the splash does before any paywall
        val plans = Robolectric.buildActivity(MorePlanActivity::class.java).setup().get()
        Launches.idle()
        fun text(id: Int) = plans.findViewById<TextView>(id).text.toString()
        // The yearly price of 29.99 over 12 months is about 2.50 a month, roughly half of 4.99,
        // hence Save 50%; its 3-day trial leads both the description and the button.
        assertEquals(
            listOf("\$4.99", "\$29.99", "3 Days free trial, (\$2.50/month)", "Save\n50%", "Start Your 3 Days Trial"),
            listOf(text(R.id.tv_Month_price), text(R.id.tv_year_price), text(R.id.con_year_tv_des), text(R.id.tv_year_discount), text(R.id.btn_3Day_trail))
        )
        // Compares borders by the drawable resource that the view's background was created from.
        fun borderColor(id: Int) = shadowOf(plans.findViewById<View>(id).background).createdFromResId
        val chosenYear = R.drawable.border_yellow
        val chosenMonth = R.drawable.border_green
        val notChosen = R.drawable.border_white
        // Year is the preselected plan when the screen opens.
        assertEquals(chosenYear, borderColor(R.id.cv_year_border))

        // Choosing month swaps the borders and turns the trial button into a plain continue;
        // month's catalogue entry has no trial.
        plans.findViewById<View>(R.id.cv_month_border).performClick()
        assertEquals("month", plans.selectedPlan)
        assertEquals(listOf(chosenMonth, notChosen), listOf(borderColor(R.id.cv_month_border), borderColor(R.id.cv_year_border)))
        assertEquals(app.getString(R.string.continue_label), text(R.id.btn_3Day_trail))
        plans.findViewById<View>(R.id.cv_year_border).performClick()
        assertEquals("year", plans.selectedPlan)
        assertEquals(listOf(notChosen, chosenYear), listOf(borderColor(R.id.cv_month_border), borderColor(R.id.cv_year_border)))
        // As on the paywall, the purchase flow ends cancelled, so the screen stays open and starts
        // nothing.
        plans.findViewById<Button>(R.id.btn_3Day_trail).performClick()
        Launches.settle()
        assertFalse(plans.isFinishing)
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // The terms link starts an activity whose data is the privacy policy page.
        plans.findViewById<View>(R.id.tv_terms_service).performClick()
        assertEquals(
            Uri.parse("https://developer.example/color-detector-color-picker/privacy-policy"),
            shadowOf(app).nextStartedActivity.data
        )

        // Closing finishes with MorePlanActivity.DEFAULT_CODE as the result.
        plans.findViewById<ImageView>(R.id.iv_close).performClick()
        assertTrue(plans.isFinishing)
        assertEquals(MorePlanActivity.DEFAULT_CODE, shadowOf(plans).resultCode)
    }
}
