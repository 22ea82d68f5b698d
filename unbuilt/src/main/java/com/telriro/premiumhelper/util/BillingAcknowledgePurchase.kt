/*
 * Lets callers acknowledge a Purchase object by passing its purchase token to the token-based
 * acknowledgePurchase overload.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

internal suspend fun Billing.acknowledgePurchase(
    billingClient: BillingClient,
    purchase: Purchase
): Any? {
    return acknowledgePurchase(billingClient, purchase.purchaseToken)
}
