// Stand-in for CameraX (androidx.camera.lifecycle.ProcessCameraProvider) and for the camera
// device behind it, which are not served or rebuilt here. The device films whatever picture is
// set as [frame] (by a test or a run): each picture set, and the current one when use cases are
// bound, is delivered as a frame to the bound Preview and ImageAnalysis use cases.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<UseCase>()

    /**
     * Ignores the owner and selector and returns nothing. CameraX returns a Camera and streams
     * only while the owner is started.
     */
    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase
    ) {
        bound.addAll(useCases)
        frame?.let { picture -> useCases.forEach { it.onFrame(picture) } }
    }

    fun unbindAll() {
        bound.clear()
    }

    private fun deliver(picture: Bitmap) {
        bound.toList().forEach { it.onFrame(picture) }
    }

    /** The provider is ready at once, so its future is already done. */
    private class Ready(private val value: ProcessCameraProvider) : ListenableFuture<ProcessCameraProvider> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get() = value
        override fun get(timeout: Long, unit: TimeUnit) = value
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Ready(instance)

        /** The picture in front of the stand-in camera; setting one delivers it as a frame. */
        @JvmStatic
        var frame: Bitmap? = null
            set(value) {
                field = value
                if (value != null) instance.deliver(value)
            }
    }
}
