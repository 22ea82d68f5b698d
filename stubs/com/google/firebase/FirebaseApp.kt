// Stand-in for Firebase's FirebaseApp: there is no Firebase project or server here; it only holds
// the default app for the application context.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(private val context: Context) {

    companion object {
        private var defaultApp: FirebaseApp? = null

        fun initializeApp(context: Context): FirebaseApp =
            defaultApp ?: FirebaseApp(context.applicationContext).also { defaultApp = it }
    }
}
