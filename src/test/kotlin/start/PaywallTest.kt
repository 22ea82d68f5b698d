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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startAndMorePlansWithNoProductSayBillingClientNotReady() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.sl_sub).performClick()
        val paywall = Launches.open<SubscriptionMonthlyActivity>(shadowOf(app).nextStartedActivity)
        Launches.idle()
        shadowOf(app).clearNextStartedActivities()

        paywall.findViewById<View>(R.id.con_start_trial).performClick()
        assertEquals("Billing client not ready", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        val morePlans = paywall.findViewById<TextView>(R.id.tv_limited)
        assertEquals(app.getString(R.string.click_more_plan), morePlans.text.toString())
        morePlans.performClick()
        assertEquals("Billing client not ready", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun purchaseShowsThankYouThenMainAsSubscriber() {
        val paywall = Launches.open<SubscriptionMonthlyActivity>(Launches.launch())
        Launches.idle()
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        val purchase = Purchase("""{"productId":"com.camera.color.picker.monthly","purchaseState":0}""", "")
        ProductPurchaseHelper.onPurchasesUpdated(ok, mutableListOf(purchase))

        val thanks = shadowOf(paywall).nextStartedActivityForResult
        assertEquals(thank_you::class.java.name, thanks.intent.component!!.className)
        assertEquals(121, thanks.requestCode)
        val thankYou = Launches.open<thank_you>(thanks.intent)
        thankYou.findViewById<Button>(R.id.btn_thank_you_continue).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(thankYou).resultCode)
        assertTrue(thankYou.isFinishing)

        shadowOf(paywall).receiveResult(thanks.intent, Activity.RESULT_OK, null)
        assertTrue(paywall.isFinishing)
        val main = Launches.open<MainActivity>(Launches.nextStarted())
        assertEquals(View.GONE, main.findViewById<View>(R.id.sl_sub).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.iv_share_app_after_sub).visibility)
    }

    @Test
    fun morePlansChoosesAPlanOpensTheTermsAndCloses() {
        val plans = Robolectric.buildActivity(MorePlanActivity::class.java).setup().get()
        fun borderColor(id: Int) = shadowOf(plans.findViewById<View>(id).background).createdFromResId
        val chosenYear = R.drawable.border_yellow
        val chosenMonth = R.drawable.border_green
        val notChosen = R.drawable.border_white
        assertEquals(chosenYear, borderColor(R.id.cv_year_border))

        plans.findViewById<View>(R.id.cv_month_border).performClick()
        assertEquals("month", plans.selectedPlan)
        assertEquals(listOf(chosenMonth, notChosen), listOf(borderColor(R.id.cv_month_border), borderColor(R.id.cv_year_border)))
        plans.findViewById<View>(R.id.cv_year_border).performClick()
        assertEquals("year", plans.selectedPlan)
        assertEquals(listOf(notChosen, chosenYear), listOf(borderColor(R.id.cv_month_border), borderColor(R.id.cv_year_border)))

        plans.findViewById<View>(R.id.tv_terms_service).performClick()
        assertEquals(
            Uri.parse("https://developer.example/color-detector-color-picker/privacy-policy"),
            shadowOf(app).nextStartedActivity.data
        )

        plans.findViewById<ImageView>(R.id.iv_close).performClick()
        assertTrue(plans.isFinishing)
        assertEquals(MorePlanActivity.DEFAULT_CODE, shadowOf(plans).resultCode)
    }
}
