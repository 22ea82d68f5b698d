/*
 * Waits for both deferred Booleans and returns their values as a list.
 */
package com.telriro.premiumhelper

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

private class AwaitInitStep(
    private val first: Deferred<Boolean>,
    private val second: Deferred<Boolean>
) {
    suspend fun run() = awaitAll(first, second)
}
