/*
 * Suspending wrapper returning the result of the helper's initRemoteConfig call.
 */
package com.telriro.premiumhelper

private class InitRemoteConfigStep(private val helper: PremiumHelper) {
    suspend fun run() = helper.initRemoteConfig()
}
