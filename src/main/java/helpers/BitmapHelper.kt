package helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws a laid-out view into a new bitmap of the view's size.
 */
object BitmapHelper {
    /**
     * Call after layout: a width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    fun captureView(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
