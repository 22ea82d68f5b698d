/*
 * Marks the end of Toto initialization through StartupPerformanceTracker and records the current
 * time in totoConfigCapping.b and preferences, without touching the offer cache.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker

class TotoInitEndHandler(private val helper: PremiumHelper) : (Any) -> Unit {
    override fun invoke(it: Any) {
        StartupPerformanceTracker.a().onTotoInitializationEnd()
        helper.totoConfigCapping.b = System.currentTimeMillis()
        helper.preferences.set("toto_get_config_timestamp", System.currentTimeMillis())
    }
}
