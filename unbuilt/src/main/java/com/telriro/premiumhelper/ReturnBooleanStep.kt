/*
 * Suspending callable that returns the given Boolean unchanged.
 */
package com.telriro.premiumhelper

private class ReturnBooleanStep {
    suspend operator fun invoke(value: Boolean) = value
}
