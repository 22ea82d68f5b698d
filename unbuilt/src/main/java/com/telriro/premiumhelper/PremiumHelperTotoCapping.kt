package com.telriro.premiumhelper

import com.telriro.premiumhelper.util.t

// Fetches the Toto config only when the capping interval allows it
internal suspend inline fun PremiumHelper.runPremiumHelperTotoCapping(helper: PremiumHelper) = helper.totoConfigCapping.a({ fetchTotoConfig(helper) }, t(1, null))
