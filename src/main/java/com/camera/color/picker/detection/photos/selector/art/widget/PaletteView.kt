/*
 * Draws a palette as a horizontal strip of equal-width color cells inside the padded area, or a
 * white block when no palette is set. onMeasure stores that area, setting palette triggers a
 * redraw, and the colors are fetched from the repository on every draw.
 */
package com.camera.color.picker.detection.photos.selector.art.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.camera.color.picker.detection.photos.selector.art.models.PaletteItem
import app.realm.colors.ColorRepository

class PaletteView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val rect = RectF()
    private val cellRect = RectF()
    private val paint = Paint()

    var palette: PaletteItem? = null
        set(palette) {
            field = palette
            invalidate()
        }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (palette == null) {
            paint.color = Color.WHITE
            canvas.drawRect(rect, paint)
        } else if (palette!!.palletId != 0) {
            val colors = ColorRepository.getPaletteColors(palette!!.palletId)
            // Cells split the width evenly, so a 300px strip with 5 colors gives 60px cells.
            val cellWidth = rect.width() / colors.size
            cellRect.set(rect.left, rect.top, rect.left + cellWidth, rect.bottom)
            for (color in colors) {
                paint.color = color.color
                canvas.drawRect(cellRect, paint)
                // Slides the cell one width to the right for the next color.
                cellRect.left = cellRect.right
                cellRect.right = cellRect.right + cellWidth
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Stores the content box inside the padding so onDraw can draw into it directly.
        rect[paddingLeft.toFloat(), paddingTop.toFloat(), (measuredWidth - paddingRight).toFloat()] =
            (measuredHeight - paddingBottom).toFloat()
    }
}
