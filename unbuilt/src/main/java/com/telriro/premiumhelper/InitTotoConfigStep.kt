/*
 * Callable suspending wrapper returning the result of the helper's initTotoConfig.
 */
package com.telriro.premiumhelper

private class InitTotoConfigStep(private val helper: PremiumHelper) {
    suspend operator fun invoke() = helper.initTotoConfig()
}
