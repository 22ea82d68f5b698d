/*
 * Suspending extension that forwards an offer ID to queryOffer unchanged.
 */
package com.telriro.premiumhelper.util

internal suspend fun Billing.queryOffer(offerId: String): Any? =
    queryOffer(offerId)
