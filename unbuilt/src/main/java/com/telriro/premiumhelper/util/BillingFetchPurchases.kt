/*
 * Queries in-app and subscription purchases concurrently and merges them. It then updates the
 * stored active-purchase flag and the observable purchase status. A background coroutine refreshes
 * active purchase info and, when any purchase exists, schedules acknowledgement work and
 * registration.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.telriro.premiumhelper.AcknowledgePurchaseWorker
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.p0

internal suspend fun Billing.fetchPurchases(client: BillingClient, coroutineScope: CoroutineScope): m_2<List<a_2>> {
    // In-app and subscription purchases are queried in parallel
    val inAppPurchases = coroutineScope.async {
        queryPurchases(client, BillingClient.SkuType.INAPP)
    }
    val subsPurchases = coroutineScope.async {
        queryPurchases(
            client,
            BillingClient.SkuType.SUBS
        )
    }

    // The merged list keeps in-app purchases ahead of subscriptions.
    val purchases = inAppPurchases.await() + subsPurchases.await()

    val hasPremiumPackagePurchase = PremiumHelperUtils.isPremiumPackageInstalled(
        application,
        configuration.get(Configuration.PREMIUM_PACKAGES)
    )

    // A premium package installed on the device counts as active even when the store returns no
    // purchases.
    preferences.hasActivePurchases = purchases.isEmpty().not() || hasPremiumPackagePurchase
    // The flag is stored first so that the status read back from preferences comes after this
    // update.
    _purchaseStatus.value = preferences.hasActivePurchase()

    coroutineScope.launch(p0.c) {
        updateActivePurchaseInfo(purchases)

        if (purchases.isEmpty()) {
            return@launch
        }

        AcknowledgePurchaseWorker.schedule(application)
        PremiumHelper.getInstance().totoFeature.scheduleRegister()
    }

    log.i("Purchases: $purchases")
    // This may return before the launched coroutine has updated purchase info.
    return m_2.c_2(purchases)
}
