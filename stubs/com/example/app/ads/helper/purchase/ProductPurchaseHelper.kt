// Stand-in for the ad helper library's ProductPurchaseHelper (Google Play subscriptions): there is
// no store here, so billing sets up at once and lists the monthly and yearly subscriptions from its
// own small catalogue below. Every purchase flow ends as cancelled by the user, so it answers
// unpaid; a purchase arrives only through onPurchasesUpdated, the store's own entry, which only a
// test calls.
package com.example.app.ads.helper.purchase

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

object ProductPurchaseHelper : PurchasesUpdatedListener {

    /** What a screen hears from billing. */
    interface PurchaseListener {
        fun onBillingSetupFinished(billingResult: BillingResult)
        fun onPurchasedSuccess(purchase: Purchase)
        fun onProductAlreadyOwn()
        fun onBillingKeyNotFound(productId: String)
    }

    /** A listed product as the paywalls show it; "Not Found" as [freeTrialPeriod] means no trial. */
    class ProductInfo(val formattedPrice: String, val freeTrialPeriod: String)

    /** The store's catalogue: a trial period reads as its number of days first, "Not Found" is none. */
    private val catalogue = mapOf(
        "com.camera.color.picker.monthly" to ProductInfo("\$4.99", "Not Found"),
        "com.camera.color.picker.yearly" to ProductInfo("\$29.99", "3 Days")
    )

    private val loaded = mutableMapOf<String, ProductInfo>()

    private var listener: PurchaseListener? = null

    /** Sets billing up for [listener], which hears onBillingSetupFinished on the main thread. */
    fun init(context: Context, listener: PurchaseListener) {
        initBillingClient(context, listener)
    }

    fun initBillingClient(context: Context, listener: PurchaseListener) {
        this.listener = listener
        val result = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        Handler(Looper.getMainLooper()).post { listener.onBillingSetupFinished(result) }
    }

    /** Loads the details of the subscription keys from the catalogue, then runs [onComplete]. */
    fun initProductsKeys(context: Context, onComplete: () -> Unit) {
        loaded.putAll(catalogue)
        onComplete()
    }

    /** The loaded product [productId], or null before loading and for an id outside the catalogue. */
    fun getGetProductInfo(productId: String): ProductInfo? = loaded[productId]

    /**
     * Starts the store's purchase flow for [productId]: an id outside the catalogue is reported not
     * found; otherwise the flow ends as cancelled by the user, so nothing is bought.
     */
    fun subscribeProduct(activity: Activity, productId: String, isPersonalized: Boolean) {
        val current = listener ?: return
        Handler(Looper.getMainLooper()).post {
            if (productId !in catalogue) {
                current.onBillingKeyNotFound(productId)
            } else {
                val cancelled = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).build()
                onPurchasesUpdated(cancelled, null)
            }
        }
    }

    /** The store's report of finished purchases, handed to the current listener. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val current = listener ?: return
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }?.forEach {
            current.onPurchasedSuccess(it)
        }
    }
}
