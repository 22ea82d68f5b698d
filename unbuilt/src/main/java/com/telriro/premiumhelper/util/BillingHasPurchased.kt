/*
 * Narrows hasPurchased to the in-app SKU type for a given billing client.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingClient

private suspend fun Billing.hasPurchased(billingClient: BillingClient): Boolean =
    hasPurchased(billingClient, BillingClient.SkuType.INAPP)
