// Stand-in for the SmileRating library view: five faces in a row, from 0 (terrible, left) to
// 4 (great, right); a tap picks the face under it and tells the selection listener.
package com.hsalf.smilerating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class SmileRating(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun interface OnSmileySelectionListener {
        fun onSmileySelected(smiley: Int, reselected: Boolean)
    }

    private val faceColors = intArrayOf(
        Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0xFD, 0xD8, 0x35),
        Color.rgb(0x7C, 0xB3, 0x42), Color.rgb(0x2E, 0x7D, 0x32)
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selected = -1
    private var listener: OnSmileySelectionListener? = null

    fun setOnSmileySelectionListener(listener: OnSmileySelectionListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (48 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(
            resolveSize(size * faceColors.size, widthMeasureSpec), resolveSize(size, heightMeasureSpec)
        )
    }

    /**
     * Each face is drawn as a plain circle, filled when selected and outlined otherwise, whereas
     * the SmileRating library draws actual smiley faces with eyes and a mouth.
     */
    override fun onDraw(canvas: Canvas) {
        val cell = width.toFloat() / faceColors.size
        val radius = minOf(cell, height.toFloat()) * 0.4f
        faceColors.forEachIndexed { i, color ->
            paint.color = color
            paint.style = if (i == selected) Paint.Style.FILL else Paint.Style.STROKE
            paint.strokeWidth = radius * 0.15f
            canvas.drawCircle(cell * (i + 0.5f), height / 2f, radius, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val smiley = (event.x * faceColors.size / width.coerceAtLeast(1)).toInt()
                .coerceIn(0, faceColors.size - 1)
            val reselected = smiley == selected
            selected = smiley
            invalidate()
            listener?.onSmileySelected(smiley, reselected)
        }
        return true
    }
}
