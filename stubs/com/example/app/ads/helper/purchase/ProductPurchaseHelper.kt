// Stand-in for the ad helper library's ProductPurchaseHelper (Google Play subscriptions): there is
// no store here, so billing sets up at once, lists no product and answers unpaid. A purchase
// arrives only through onPurchasesUpdated, the store's own entry, which only a test calls.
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

    /** Loads the details of the subscription keys: the store lists none, so [onComplete] runs with none. */
    fun initProductsKeys(context: Context, onComplete: () -> Unit) {
        onComplete()
    }

    /** The listed product [productId]: none is listed here. */
    fun getGetProductInfo(productId: String): ProductInfo? = null

    /** Starts the store's purchase flow: the store lists no product, so [productId] is reported not found. */
    fun subscribeProduct(activity: Activity, productId: String, isPersonalized: Boolean) {
        val current = listener ?: return
        Handler(Looper.getMainLooper()).post { current.onBillingKeyNotFound(productId) }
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
