/*
 * Text view that shrinks its text to fit its content area. resizeText binary-searches whole pixel
 * sizes between the minimum size and the requested size, asking textFitChecker whether each one
 * fits, then applies the result through the superclass so the requested size stays the upper
 * bound. Size changes, text changes and line-limit changes each call resizeText. Results are
 * cached by text length in textSizeCache, which is cleared when the dimensions or the requested
 * size change. In answered state, onDraw adds a black outline.
 */
package com.example.appcenter.widgets

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import kotlin.jvm.JvmOverloads

class AutoFitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Returns -1 when the text at this size fits inside availableSPace and 1 when it does not, and
     * never returns 0; it also leaves the size set on the shared paint.
     */
    private val textFitChecker: TextFitChecker = object : TextFitChecker {
        val measuredRect = RectF()

        @TargetApi(16)
        override fun checkFit(size: Int, availableSPace: RectF): Int {
            paint!!.textSize = size.toFloat()
            val text = text.toString()
            // A single line is sized as one font spacing high and as wide as its measured advance,
            // with no wrapping.
            if (this@AutoFitTextView.maxLines == 1) {
                measuredRect.bottom = paint!!.fontSpacing
                measuredRect.right = paint!!.measureText(text)
            } else {
                // Wraps at the width stored by the latest resizeText, using the view's line
                // spacing, so the height covers every wrapped line.
                val layout = StaticLayout(
                    text, paint, lastMeasuredWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                    lineSpacingAdd,
                    true
                )
                // More wrapped lines than the limit counts as not fitting, whatever the height; -1
                // means there is no limit.
                if (this@AutoFitTextView.maxLines != -1 && layout.lineCount > this@AutoFitTextView.maxLines) {
                    return 1
                }
                measuredRect.bottom = layout.height.toFloat()
                // The width is that of the widest wrapped line, cut to whole pixels.
                var maxWidth = -1
                for (i in 0 until layout.lineCount) {
                    if (maxWidth < layout.getLineWidth(i)) {
                        maxWidth = layout.getLineWidth(i).toInt()
                    }
                }
                measuredRect.right = maxWidth.toFloat()
            }
            // availableRect keeps left and top at 0, so once this rect sits at the origin,
            // contains compares only width and height.
            measuredRect.offsetTo(0f, 0f)
            return if (availableSPace.contains(measuredRect)) -1 else 1
        }
    }

    private var answered = false
    private var paint: TextPaint? = null

    /**
     * The minimum size to use for autofit text, in pixels.
     */
    var _minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, resources.displayMetrics)
        private set
    /**
     * Requested size in pixels and the upper bound for fitting; only the setTextSize overrides
     * change it, never resizeText.
     */
    private var textSize: Float = getTextSize()

    /**
     * Returns maxLinesLimit, which is -1 when no line limit is set.
     */
    override fun getMaxLines(): Int {
        return maxLinesLimit
    }

    /**
     * When answered, draws a black outline behind the text.
     */
    override fun onDraw(canvas: Canvas) {
        // With answered set, the text is drawn three times: plain, then as a 5-pixel black stroke,
        // then filled in the original color over the stroke so only an outline shows.
        super.onDraw(canvas)
        if (answered) {
            val color = textColors.defaultColor
            setTextColor(Color.BLACK)
            getPaint().strokeWidth = 5f
            getPaint().style = Paint.Style.STROKE
            super.onDraw(canvas)
            setTextColor(color)
            getPaint().strokeWidth = 0f
            getPaint().style = Paint.Style.FILL
            super.onDraw(canvas)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Cached sizes were fitted to the old dimensions, so they are dropped before refitting.
        textSizeCache.clear()
        super.onSizeChanged(w, h, oldw, oldh)

        // Re-autofit only if there was a size change.
        if (w != oldw || h != oldh) {
            resizeText()
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        resizeText()
    }

    fun setAnswerd(answerd: Boolean) {
        this.answered = answerd
        invalidate()
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        lineSpacingMultiplier = mult
        lineSpacingAdd = add
    }

    override fun setLines(lines: Int) {
        super.setLines(lines)
        maxLinesLimit = lines
        resizeText()
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        maxLinesLimit = maxLines
        resizeText()
    }

    /**
     * @param minTextSize the minimum size to use for fitting the text.
     */
    fun setMinTextSize(minTextSize: Float) {
        this._minTextSize = minTextSize
        resizeText()
    }

    override fun setSingleLine() {
        super.setSingleLine()
        maxLinesLimit = 1
        resizeText()
    }

    override fun setSingleLine(singleLine: Boolean) {
        super.setSingleLine(singleLine)
        maxLinesLimit = if (singleLine) 1 else -1
        resizeText()
    }

    override fun setTextSize(size: Float) {
        // Only the upper bound is stored; the size shown comes from resizeText.
        textSize = size
        textSizeCache.clear()
        resizeText()
    }

    override fun setTextSize(unit: Int, size: Float) {
        val c = context
        val r = if (c == null) Resources.getSystem() else c.resources
        textSize = TypedValue.applyDimension(unit, size, r.displayMetrics)
        textSizeCache.clear()
        resizeText()
    }

    /**
     * Keeps the measuring paint's typeface in step with the view so fit checks match what is
     * drawn; the first call copies the view's paint.
     */
    override fun setTypeface(typeface: Typeface?) {
        if (paint == null) {
            paint = TextPaint(getPaint())
        }
        paint!!.typeface = typeface
        super.setTypeface(typeface)
    }

    private val availableRect = RectF()
    private val textSizeCache = SparseIntArray()
    private var lineSpacingAdd = 0f

    private var maxLinesLimit = 0

    init {
        // maxLines goes through the override, which reads maxLinesLimit just initialized to 0, so
        // this sets -1.
        if (maxLines == 0) {
            // no value was assigned during construction
            maxLinesLimit = -1
        }
    }

    private var lineSpacingMultiplier = 1.0f
    private var enableSizeCache = true
    private var canResize = true
    private var lastMeasuredWidth = 0

    /**
     * Attempts to resize the text to fit the available space.
     */
    fun resizeText() {
        if (!canResize) {
            return
        }
        val minSize = Math.round(_minTextSize)
        // The content area is the measured size minus compound padding, which includes any
        // compound drawables.
        val availableHeight = measuredHeight - compoundPaddingBottom - compoundPaddingTop
        val availableWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // Saved for the StaticLayout that textFitChecker builds for multi-line text.
        lastMeasuredWidth = availableWidth
        // Before the first measure the width is 0, so nothing is fitted until onSizeChanged calls
        // again.
        if (availableWidth <= 0) {
            return
        }
        availableRect.right = availableWidth.toFloat()
        availableRect.bottom = availableHeight.toFloat()
        // Sizes searched run from the rounded minimum up to one below this; for example, 12 to 19
        // for a requested 20.0.
        val startTextSize = textSize.toInt()
        var bestSize: Int
        if (!enableSizeCache) {
            bestSize = findBestTextSize(minSize, startTextSize, textFitChecker, availableRect)
        } else {
            // check the cache
            val key = text.toString().length
            bestSize = textSizeCache.get(key)
            if (bestSize == 0) {
                bestSize = findBestTextSize(minSize, startTextSize, textFitChecker, availableRect)
                textSizeCache.put(key, bestSize)
            }
        }
        // Setting pixels through super keeps the override from overwriting textSize, the upper
        // bound.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize.toFloat())
    }

    /**
     * Enables or disables size caching, enabling it will improve performance
     * where you are animating a value inside TextView. This stores the font
     * size against getText().length() Be warned: Do not enable this while
     * animating multiple different messages.
     *
     * @param enable enable font size caching
     */
    fun setEnableSizeCache(enable: Boolean) {
        this.enableSizeCache = enable
        textSizeCache.clear()
        resizeText()
    }

    /**
     * Binary search for the largest size that fits. With 12 and 20: 15 fits, so start becomes 16;
     * 17 fails, so end and best become 16; 16 fits, the loop ends and 16 is returned.
     */
    private fun findBestTextSize(fitTextSize: Int, startTextSize: Int, checker: TextFitChecker, availableRect: RectF): Int {
        var startSize = fitTextSize
        var endSize = startTextSize - 1

        var bestSize = startSize
        while (startSize <= endSize) {
            // Infix calls bind more loosely than +, so the sum is shifted and the result is the
            // midpoint.
            val middle = startSize + endSize ushr 1
            val fit = checker.checkFit(middle, availableRect)
            if (fit < 0) {
                bestSize = startSize
                startSize = middle + 1
            } else if (fit > 0) {
                endSize = middle - 1
                bestSize = endSize
            } else {
                return middle
            }
        }
        return bestSize
    }

    companion object {
        private const val MIN_TEXT_SIZE_SP = 12F
    }

    /**
     * Negative means the size fits, positive means it is too large, and zero ends the search at
     * that size.
     */
    private interface TextFitChecker {

        fun checkFit(size: Int, availableSPace: RectF): Int
    }
}
