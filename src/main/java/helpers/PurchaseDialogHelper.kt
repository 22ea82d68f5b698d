package helpers

import android.content.Context
import prefs.PreferenceHelper

/** Whether the purchase offers (free trial, limited version, ads) still apply to this user. */
object PurchaseDialogHelper {
    /**
     * A missing IS_SUBSCRIBED reads false, so the offers show until it is set.
     */
    @JvmStatic
    fun shouldPurchaseDialogShow(context: Context): Boolean =
        !PreferenceHelper.getBoolean(context, "IS_SUBSCRIBED", false)
}
