/*
 * Callback that receives the BillingResult of an automatic purchase acknowledgement and logs the
 * outcome, together with the purchase, through the Billing instance's logger.
 */
package com.telriro.premiumhelper.util

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

private class BillingAcknowledgeResult(
    private val purchase: Purchase,
    private val billing: Billing
) : (BillingResult) -> Unit {
    override fun invoke(billingResult: BillingResult) {
        if (billingResult.isOk) {
            billing.log.d("Auto Acknowledge $purchase result: ${billingResult.responseCode}")
        } else {
            // Non-OK results are logged at error level with the response code.
            billing.log.e("Auto Acknowledge $purchase failed ${billingResult.responseCode}")
        }
    }
}
