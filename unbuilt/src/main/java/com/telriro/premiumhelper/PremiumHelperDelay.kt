/*
 * Suspends for a fixed 1.5 seconds, then always returns true.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.delay

suspend inline fun premiumHelperDelay(): Boolean {
    delay(1500L)
    return true
}
