/*
 * After a successful config fetch, stores the current time in totoConfigCapping.b and preferences,
 * then refreshes billing's offer cache.
 */
package com.telriro.premiumhelper

class TotoConfigSuccessHandler(private val helper: PremiumHelper) : (Any) -> Unit {
    override fun invoke(it: Any) {
        helper.totoConfigCapping.b = System.currentTimeMillis()
        helper.preferences.set("toto_get_config_timestamp", System.currentTimeMillis())
        helper.billing.updateOfferCache()
    }
}
