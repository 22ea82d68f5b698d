/*
 * Behaves the same as CappingSkipAction: invoking it reports a CAPPING_SKIP show failure to the
 * optional callback.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdCallback
import com.telriro.ads.AdError

private class CappingSkipFallback(private val callback: AdCallback?) : () -> Unit {
    override fun invoke() {
        callback?.onAdFailedToShow(
            AdError(-2, "CAPPING_SKIP", "CAPPING")
        )
    }
}
