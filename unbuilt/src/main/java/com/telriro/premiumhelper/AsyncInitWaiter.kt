/*
 * Makes startup wait for the ad manager's initialization when the configuration disables
 * asynchronous ad manager initialization.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration
import timber.log.Timber

private class AsyncInitWaiter(private val helper: PremiumHelper) {
    suspend fun run() {
        if (!helper.configuration.get(Configuration.AD_MANAGER_ASYNC_INITIALIZATION)) {
            Timber.tag("STARTUP_LOGS").d("AdManager async init disabled. Waiting for initialization to complete")
            // Suspends here; otherwise run returns immediately.
            helper.adManager.waitForInitComplete()
        }
    }
}
