// Stand-in for CameraX (androidx.camera.core.ImageProxy): one camera frame handed to an analyzer.
package androidx.camera.core

import android.graphics.Bitmap

interface ImageProxy : AutoCloseable {
    /** The frame's pixels as an ARGB bitmap. */
    fun toBitmap(): Bitmap

    override fun close()
}
