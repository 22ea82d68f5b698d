/*
 * Runs the same optional action whether the ad closes or fails to show.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdCallback
import com.telriro.ads.AdError

private class OnDismissAdCallback(private val action: (() -> Unit)?) : AdCallback() {
    override fun onAdClosed() { action?.invoke() }
    override fun onAdFailedToShow(adError: AdError?) { action?.invoke() }
}
