/*
 * When invoked, reports a capping skip as a show failure; a null callback is ignored.
 */
package com.telriro.premiumhelper

import com.telriro.ads.AdCallback
import com.telriro.ads.AdError

private class CappingSkipAction(private val callback: AdCallback?) : () -> Unit {
    override fun invoke() {
        callback?.onAdFailedToShow(AdError(-2, "CAPPING_SKIP", "CAPPING"))
    }
}
