/*
 * Forwards to adManager.loadAndGetNativeAdCommon and returns its result unchanged.
 */
package com.telriro.premiumhelper

import g4.b_2
import g4.c_2

suspend inline fun PremiumHelper.loadNativeAd(params: c_2, options: b_2): Any? = adManager.loadAndGetNativeAdCommon(params, options)
