// Stand-in for Firebase Remote Config: there is no config server here, so every fetch fails and
// the active config stays empty (no keys; a missing key reads as "").
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import java.io.IOException

class FirebaseRemoteConfig private constructor() {

    private val activeValues = mapOf<String, String>()

    /** Settings only matter to fetches, and every fetch fails here; the call itself succeeds. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Task.success()

    fun fetchAndActivate(): Task<Boolean> =
        Task.failure(IOException("No Remote Config server (stand-in)"))

    fun keysByPrefix(prefix: String): Set<String> = activeValues.keys.filter { it.startsWith(prefix) }.toSet()

    fun getString(key: String): String = activeValues[key] ?: ""

    companion object {
        private val defaultInstance by lazy { FirebaseRemoteConfig() }

        fun getInstance(): FirebaseRemoteConfig = defaultInstance
    }
}
