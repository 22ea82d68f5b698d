// Stand-in for the premium SDK's PremiumHelper (com.telriro.premiumhelper), which is not served:
// the billing service behind its premium offering is not rebuilt, so the offering sells nothing
// and the user stays a free user.
package com.telriro.premiumhelper

import android.app.Activity
import android.util.Log

class PremiumHelper private constructor() {

    fun showPremiumOffering(activity: Activity, source: String, theme: Int = -1) {
        Log.i("PremiumHelper", "premium offering from $source: no billing here, user stays free")
    }

    companion object {
        private val instance = PremiumHelper()

        @JvmStatic
        fun getInstance(): PremiumHelper = instance
    }
}
