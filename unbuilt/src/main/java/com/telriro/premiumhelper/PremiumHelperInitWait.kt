/*
 * Suspends until isInitialized becomes true, then always returns true.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.flow.first

suspend fun PremiumHelper.waitUntilInitialized(): Boolean {
    if (!isInitialized.value) {
        isInitialized.first { it }
    }
    return true
}
