// Stand-in for the gallery picker library Matisse: instead of its own gallery screen it starts the
// system image picker (ACTION_GET_CONTENT for the chosen image types) for a result, and reads the
// picked Uris back from that result. Options that only shape the library's own screen are taken and
// have no effect on the system picker.
package com.example.gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

class Matisse private constructor(private val activity: Activity?, private val fragment: Fragment?) {

    private var mimeTypes: Set<MimeType> = MimeType.values().toSet()
    private var maxSelectable = 1

    fun choose(mimeTypes: Set<MimeType>): Matisse = apply { this.mimeTypes = mimeTypes }

    fun countable(countable: Boolean): Matisse = this

    fun maxSelectable(maxSelectable: Int): Matisse = apply { this.maxSelectable = maxSelectable }

    fun showSingleMediaType(showSingleMediaType: Boolean): Matisse = this

    fun restrictOrientation(orientation: Int): Matisse = this

    fun thumbnailScale(scale: Float): Matisse = this

    fun showPreview(showPreview: Boolean): Matisse = this

    /** Starts the system image picker; its answer comes back to onActivityResult with [requestCode]. */
    fun forResult(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mimeType }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1)
        if (fragment != null) fragment.startActivityForResult(intent, requestCode)
        else activity?.startActivityForResult(intent, requestCode)
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity?, fragment: Fragment?): Matisse = Matisse(activity, fragment)

        /** The Uris picked in a result of [forResult]: every item of a multiple pick, else the one picked. */
        @JvmStatic
        fun obtainResult(data: Intent?): List<Uri> {
            if (data == null) return emptyList()
            val clip = data.clipData
            if (clip != null) return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
            return listOfNotNull(data.data)
        }
    }
}
