/*
 * Suspending wrapper returning the result of the helper's initPurchases call.
 */
package com.telriro.premiumhelper

private class InitPurchasesStep(private val helper: PremiumHelper) {
    suspend fun run() = helper.initPurchases()
}
