/*
 * Suspending wrapper returning the result of the helper's initTesty call.
 */
package com.telriro.premiumhelper

private class InitTestyStep(private val helper: PremiumHelper) {
    suspend fun run() = helper.initTesty()
}
