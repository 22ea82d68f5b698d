/*
 * Logs a finished contest's two result fields at debug level, then runs the optional callback.
 */
package com.telriro.premiumhelper

import com.telriro.ads.ContestResult
import timber.log.Timber

class ContestDoneHandler(val onDone: (() -> Unit)?): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val contestResult = result as ContestResult
        Timber.d("On contest done. Code: ${contestResult.a} Message: ${contestResult.b}")
        onDone?.invoke()
    }
}
