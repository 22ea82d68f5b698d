/*
 * Every accessor opens the same private preferences file and reads or writes one key, and the many
 * extra names are thin aliases of getInt, putInt, getBoolean and putBoolean. Writes go through
 * apply(), which updates memory at once and saves to disk in the background. setBooleanCommit is
 * the one exception and writes synchronously.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one store of flags and counters: the shared preferences file that SplashActivity reads
 * as "man_ride_suit_shared_prefs". Missing ints read as 0 and missing booleans as false.
 */
object PreferenceHelper {
    /**
     * Renaming this opens a different, empty file, so every stored flag and counter would read as
     * its default.
     */
    private const val PREFS_NAME = "man_ride_suit_shared_prefs"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    @JvmOverloads
    fun getBoolean(context: Context, key: String, defaultValue: Boolean = false): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    @JvmStatic
    fun getBooleanOrDefault(context: Context, key: String, defaultValue: Boolean): Boolean =
        getBoolean(context, key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) =
        prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putBooleanIfAbsent(context: Context, key: String, value: Boolean) {
        // Only a key that was never stored gets written, so a value the user already has, even
        // false, is kept.
        if (!prefs(context).contains(key)) putBoolean(context, key, value)
    }

    @JvmStatic
    fun setBoolean(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    @JvmStatic
    fun setBooleanCommit(context: Context, key: String, value: Boolean) {
        // commit() blocks until the value is written and returns whether it worked; that result is
        // dropped here.
        prefs(context).edit().putBoolean(key, value).commit()
    }

    @JvmStatic
    fun getPreferenceData(context: Context, key: String): Int = getInt(context, key)

    @JvmStatic
    fun setPreferenceData(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)

    @JvmStatic
    fun setPreferenceInt(context: Context, key: String, value: Int) = putInt(context, key, value)
}
