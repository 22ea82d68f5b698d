package com.camera.color.picker.detection.photos.selector.art.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import network.NetworkChecker

/**
 * Whether the device has a connected network. The one online check of the app: [Common.isOnline]
 * and the screens that import it all come here.
 */
fun isOnline(context: Context): Boolean = NetworkChecker(context).isNetworkAvailable()

/**
 * Small helpers shared by the screens and the store: logging, the network check, a file path for a
 * picked Uri, and the hex/RGB/HSV texts kept with each saved colour.
 */
object Common {

    @JvmStatic
    fun logE(tag: String, message: Any?) {
        Log.e(tag, message.toString())
    }

    @JvmStatic
    fun isOnline(context: Context): Boolean =
        com.camera.color.picker.detection.photos.selector.art.utils.isOnline(context)

    /** The file path behind [uri]: its path for a file Uri, the media store's data column for a content Uri. */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        @Suppress("DEPRECATION")
        val column = MediaStore.Images.Media.DATA
        return try {
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(cursor.getColumnIndexOrThrow(column)) else null
            }
        } catch (e: Exception) {
            logE("Common", "getPathFromUri: " + e.message)
            null
        }
    }

    /** "#RRGGBB", alpha left out: 0xFF3366CC gives "#3366CC". */
    fun makeHexString(color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    /** "R, G, B": 0xFF3366CC gives "51, 102, 204". */
    fun makeRgbString(color: Int): String =
        "${Color.red(color)}, ${Color.green(color)}, ${Color.blue(color)}"

    /** "H°, S%, V%": 0xFF3366CC gives "220°, 75%, 80%". */
    fun makeHsvString(color: Int): String {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return "${Math.round(hsv[0])}°, ${Math.round(hsv[1] * 100)}%, ${Math.round(hsv[2] * 100)}%"
    }
}
