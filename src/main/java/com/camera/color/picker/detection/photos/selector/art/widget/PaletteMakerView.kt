package com.camera.color.picker.detection.photos.selector.art.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.camera.color.picker.detection.photos.selector.art.models.ColorItem

/**
 * The strip of the palette being made. The screen edits [items] and then calls [refresh], which
 * shows them: [colorItems] is what the strip holds, one cell of equal width per colour, in order.
 */
class PaletteMakerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val items = ArrayList<ColorItem>()
    var colorItems = ArrayList<ColorItem>()
        private set
    /** The number of colours before the last change. */
    var previousSize = 0
    private val paint = Paint().apply { style = Paint.Style.FILL }

    fun refresh() {
        colorItems = ArrayList(items)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (colorItems.isEmpty()) return
        val left = paddingLeft.toFloat()
        val cellWidth = (width - paddingLeft - paddingRight).toFloat() / colorItems.size
        for ((i, item) in colorItems.withIndex()) {
            paint.color = item.color
            canvas.drawRect(left + i * cellWidth, paddingTop.toFloat(), left + (i + 1) * cellWidth,
                (height - paddingBottom).toFloat(), paint)
        }
    }
}
