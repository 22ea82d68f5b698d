/*
 * Suspending wrapper that delegates to the helper's analytics initialization.
 */
package com.telriro.premiumhelper

private class InitAnalyticsStep(private val helper: PremiumHelper) {
    suspend fun run() = helper.initAnalytics()
}
