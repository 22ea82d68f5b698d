/*
 * When invoked, launches a GlobalScope coroutine running runPremiumHelperBlock on the helper and
 * returns without waiting.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProcessLifecycleTotoInit(private val helper: PremiumHelper) : () -> Unit {
    override fun invoke() {
        GlobalScope.launch {
            with(helper) {
                runPremiumHelperBlock()
            }
        }
    }
}
