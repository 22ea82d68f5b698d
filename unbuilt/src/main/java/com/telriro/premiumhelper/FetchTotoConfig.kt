/*
 * Requests the Toto config; only a successful result reaches TotoConfigSuccessHandler, which
 * records the fetch time.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.onSuccess

internal suspend inline fun fetchTotoConfig(helper: PremiumHelper) {
    val totoFeature = helper.totoFeature
    totoFeature.getConfig().onSuccess(TotoConfigSuccessHandler(helper))
}
