// Stand-in for CameraX (androidx.camera.core.Preview): hands each frame of the stand-in camera
// to the surface provider (a PreviewView), which shows it.
package androidx.camera.core

import android.graphics.Bitmap

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    fun interface SurfaceProvider {
        /**
         * CameraX's provider takes a SurfaceRequest instead.
         */
        fun onFrame(frame: Bitmap)
    }

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
    }

    override fun onFrame(frame: Bitmap) {
        surfaceProvider?.onFrame(frame)
    }

    class Builder {
        fun build(): Preview = Preview()
    }
}
