// Stand-in for Firebase Analytics: there is no analytics server here, so an event is only written
// to the log, never sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor(private val context: Context) {

    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "${context.packageName}: $name $params (not sent)")
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics(context.applicationContext).also { instance = it }
    }
}
