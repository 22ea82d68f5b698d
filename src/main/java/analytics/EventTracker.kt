package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs a named app event (a screen shown, a button tapped, a rating given) to analytics. */
object EventTracker {
    @JvmStatic
    fun logEvent(context: Context, eventName: String) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, Bundle())
    }
}
