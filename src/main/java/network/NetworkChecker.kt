package network

import android.content.Context
import android.net.ConnectivityManager
import prefs.PreferenceHelper

/**
 * Network and ad state for the screens: whether a network is up, and whether ads apply (the user
 * has not subscribed).
 */
class NetworkChecker(private val context: Context) {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network this is null, which reads as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun isConnected(): Boolean = isNetworkAvailable()

    /**
     * The getter is renamed on the JVM because it would clash with the isConnected() function
     * above.
     */
    val isConnected: Boolean
        @JvmName("isConnectedNow") get() = isNetworkAvailable()

    /**
     * Uses the same key as PurchaseDialogHelper; a missing key means ads show.
     */
    fun isNeedToShowAds(): Boolean = !PreferenceHelper.getBoolean(context, "IS_SUBSCRIBED", false)
}
