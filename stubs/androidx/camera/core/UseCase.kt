// Stand-in for CameraX (androidx.camera.core.UseCase): what a camera can be bound to.
package androidx.camera.core

import android.graphics.Bitmap

abstract class UseCase {
    /** Called by the stand-in camera with each frame while the use case is bound. */
    internal abstract fun onFrame(frame: Bitmap)
}
