package gestures

import android.graphics.Matrix
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView

/**
 * Pinch-zoom and two-finger pan on an image, and touch to point at it: while one finger is down,
 * the point of the drawable under it (in drawable pixels, through the current zoom) goes to the
 * listener.
 */
class ZoomGestureHelper(
    private val imageView: ImageView,
    private val listener: OnZoomChangeListener
) : View.OnTouchListener {

    interface OnZoomChangeListener {
        /** [x], [y]: the pointed-at position in the drawable's own pixels. */
        fun onZoomChanged(x: Float, y: Float)
    }

    private val matrix = Matrix()
    private var scale = 1f
    private var lastFocusX = 0f
    private var lastFocusY = 0f

    private val scaleDetector = ScaleGestureDetector(
        imageView.context,
        object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                if (imageView.scaleType != ImageView.ScaleType.MATRIX) {
                    // Zoom starts from the fitted image as it is shown
                    matrix.set(imageView.imageMatrix)
                    imageView.scaleType = ImageView.ScaleType.MATRIX
                }
                // Resetting the focus here makes the first onScale pan by zero, so the image does
                // not jump from an old focus.
                lastFocusX = detector.focusX
                lastFocusY = detector.focusY
                return true
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Clamps the total zoom to 1–8 times the fitted image and applies only the step
                // left. With scale 7 and scaleFactor 1.5, 10.5 clamps to 8, factor is 8/7 ≈ 1.14,
                // and scale ends at 8.
                val factor = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE) / scale
                scale *= factor
                matrix.postScale(factor, factor, detector.focusX, detector.focusY)
                // Moving the focus pans the image; this is the two-finger drag.
                matrix.postTranslate(detector.focusX - lastFocusX, detector.focusY - lastFocusY)
                lastFocusX = detector.focusX
                lastFocusY = detector.focusY
                imageView.imageMatrix = matrix
                return true
            }
        })

    init {
        imageView.setOnTouchListener(this)
    }

    /**
     * Every event goes to the detector first. Returning true keeps the later events of the gesture
     * coming.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                if (event.pointerCount == 1 && !scaleDetector.isInProgress) point(event.x, event.y)
        }
        return true
    }

    private fun point(x: Float, y: Float) {
        if (imageView.drawable == null) return
        val inverse = Matrix()
        // A matrix that cannot be inverted gives no point, and the listener is not called.
        if (!imageView.imageMatrix.invert(inverse)) return
        // Touch coordinates include padding, but the image matrix maps into the content area, so
        // the padding comes off before mapping back.
        val pts = floatArrayOf(x - imageView.paddingLeft, y - imageView.paddingTop)
        inverse.mapPoints(pts)
        listener.onZoomChanged(pts[0], pts[1])
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 8f
    }
}
