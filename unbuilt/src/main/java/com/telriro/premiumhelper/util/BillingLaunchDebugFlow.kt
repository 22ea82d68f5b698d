/*
 * Simulates a completed purchase for an offer without contacting the store. It builds a debug
 * purchase and wraps it with SKU details and a status. It then updates the stored and observable
 * purchase state, schedules follow-up work and emits an OK purchase result.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.Offer
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration

internal suspend fun Billing.launchDebugBillingFlow(offer: Offer) {
    val purchases = mutableListOf(
        PremiumHelperUtils.buildDebugPurchase(
            application,
            offer.productId
        )
    )
    val acquiredPurchases = purchases
        .map { purchase ->
            val skuDetails: SkuDetails? = try {
                // Details are built from the first SKU as a subscription; any exception leaves
                // them null rather than stopping the flow.
                PremiumHelperUtils.buildSkuDetails(purchase.skus[0], BillingClient.SkuType.SUBS, "")
            } catch (e: Exception) {
                null
            }
            a_2(
                purchase,
                skuDetails,
                getPurchaseStatus(purchase, skuDetails)
            )
        }

    val activePurchasesFromPremiumPackages = PremiumHelperUtils.isPremiumPackageInstalled(
        application,
        configuration.get(Configuration.PREMIUM_PACKAGES)
    )

    preferences.hasActivePurchases = acquiredPurchases.isNotEmpty() || activePurchasesFromPremiumPackages
    _purchaseStatus.value = preferences.hasActivePurchase()

    updateActivePurchaseInfo(acquiredPurchases)

    // The list always holds one element here, so this branch runs on every call.
    if (acquiredPurchases.isNotEmpty()) {
        PremiumHelper.getInstance().totoFeature.scheduleRegister(true)
        AcknowledgePurchaseWorker.schedule(application)
    }

    // Emits a locally built OK result paired with the debug purchases.
    _purchaseResult.emit(n_2(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), acquiredPurchases))
}
