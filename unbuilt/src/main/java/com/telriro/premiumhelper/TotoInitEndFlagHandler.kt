/*
 * On a Toto initialization failure, reports the end of initialization through
 * StartupPerformanceTracker and clears the shared boolean flag.
 */
package com.telriro.premiumhelper

import com.telriro.premiumhelper.performance.StartupPerformanceTracker
import com.telriro.premiumhelper.util.PHResult
import kotlin.jvm.internal.Ref

class TotoInitEndFlagHandler(private val flag: Ref.BooleanRef) : (PHResult.Failure) -> Unit {
    override fun invoke(it: PHResult.Failure) {
        StartupPerformanceTracker.a().onTotoInitializationEnd()
        flag.element = false
    }
}
