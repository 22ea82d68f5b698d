/*
 * Registers process lifecycle callbacks, then attaches the auto-interstitial activity callback
 * unless the app is purchased or auto interstitials are disabled.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.configuration.Configuration
import timber.log.Timber

private class AutoInterstitialSetup(private val helper: PremiumHelper) {
    fun run() {
        // Runs even for purchased apps.
        helper.registerProcessLifecycleCallbacks()
        val coord = helper.autoInterstitialsCoordinator
        when {
            PremiumStatus.isPurchased() -> Timber.tag("a").v("AutoInterstitial are not active. App is purchased.")
            // When disabled, nothing is registered and nothing is logged.
            !coord.configuration.get(Configuration.AUTO_INTERSTITIALS_ENABLED) -> Unit
            else -> {
                coord.callback.also {
                    // Removing the callback first keeps repeated runs from registering it twice.
                    coord.application.unregisterActivityLifecycleCallbacks(it)
                    coord.application.registerActivityLifecycleCallbacks(it)
                }
                Timber.tag("a").v("AutoInterstitial callback initialized.")
            }
        }
    }
}
