// Stand-in for CameraX (androidx.camera.core.CameraSelector), which is not served here: the
// stand-in camera has one lens, so any facing asked for selects it.
package androidx.camera.core

class CameraSelector private constructor() {

    class Builder {
        fun requireLensFacing(lensFacing: Int): Builder = this

        fun build(): CameraSelector = CameraSelector()
    }

    companion object {
        const val LENS_FACING_BACK = 1
    }
}
