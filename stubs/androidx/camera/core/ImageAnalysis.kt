// Stand-in for CameraX (androidx.camera.core.ImageAnalysis): runs the analyzer on its executor
// with each frame of the stand-in camera, and waits for it (bounded), so that the analyzer has
// seen a frame once it has been delivered (so no backlog forms, whatever the strategy).
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

class ImageAnalysis private constructor() : UseCase() {
    private var executor: Executor? = null
    private var analyzer: Analyzer? = null

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    override fun onFrame(frame: Bitmap) {
        val executor = executor ?: return
        val analyzer = analyzer ?: return
        val done = CountDownLatch(1)
        try {
            executor.execute {
                try {
                    analyzer.analyze(FrameProxy(frame))
                } finally {
                    done.countDown()
                }
            }
        } catch (e: RejectedExecutionException) {
            return // the analyzer's executor was shut down: the frame is dropped
        }
        done.await(5, TimeUnit.SECONDS)
    }

    private class FrameProxy(private val frame: Bitmap) : ImageProxy {
        override fun toBitmap(): Bitmap = frame.copy(Bitmap.Config.ARGB_8888, false)

        /**
         * Closing does nothing here. In CameraX, an unclosed image stops further frames from
         * reaching the analyzer.
         */
        override fun close() {}
    }

    class Builder {
        fun setBackpressureStrategy(strategy: Int): Builder = this

        fun build(): ImageAnalysis = ImageAnalysis()
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}
