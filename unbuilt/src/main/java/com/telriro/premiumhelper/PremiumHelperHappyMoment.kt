/*
 * Waits the requested delay, reads the rate mode through happyMoment.b, and passes happyMoment.a a
 * pair of objects built for that mode, each carrying the caller's callback. Afterwards it waits
 * one more second and sets autoInterstitialsCoordinator.i to false.
 */
package com.telriro.premiumhelper

import androidx.appcompat.app.AppCompatActivity
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.delay

suspend fun PremiumHelper.showHappyMoment(
    delayMillis: Int,
    requestCode: Int,
    activity: AppCompatActivity,
    callback: (() -> Unit)?
) {
    delay(delayMillis.toLong())
    val mode = happyMoment.b.get(Configuration.HAPPY_MOMENT_RATE_MODE)
    // Only DEFAULT and the two VALIDATE_INTENT modes pass requestCode on.
    when (mode) {
        o4.a_2.a_3.DEFAULT -> {
            happyMoment.a(
                o4.c_2(
                    mode,
                    happyMoment,
                    activity,
                    requestCode,
                    callback
                ),
                o4.d_2(
                    activity,
                    callback
                )
            )
        }

        o4.a_2.a_3.IN_APP_REVIEW -> {
            happyMoment.a(
                o4.e_2(mode, happyMoment, activity, callback),
                o4.f_2(callback)
            )
        }

        o4.a_2.a_3.VALIDATE_INTENT -> {
            happyMoment.a(
                o4.g_2(mode, happyMoment, activity, requestCode, callback),
                o4.h_2(callback)
            )
        }

        o4.a_2.a_3.IN_APP_REVIEW_WITH_AD -> {
            happyMoment.a(
                o4.j_2(mode, happyMoment, activity, callback),
                o4.k_2(activity, callback)
            )
        }

        o4.a_2.a_3.VALIDATE_INTENT_WITH_AD -> {
            happyMoment.a(
                o4.n_2(mode, happyMoment, activity, requestCode, callback),
                o4.b_2(activity, callback)
            )
        }

        // NONE bypasses happyMoment.a and calls the callback directly; any unlisted mode does
        // nothing here.
        o4.a_2.a_3.NONE -> callback?.invoke()

        else -> {}
    }

    // Reached after every branch, so the flag is cleared even for NONE.
    delay(1000)
    autoInterstitialsCoordinator.i = false
}
