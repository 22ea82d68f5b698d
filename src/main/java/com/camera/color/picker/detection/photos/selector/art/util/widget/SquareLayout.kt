/*
 * Lays out children like a ConstraintLayout but measures with the width spec on both axes, so the
 * view comes out square.
 */
package com.camera.color.picker.detection.photos.selector.art.util.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SquareLayout(context: Context?, attrs: AttributeSet?) :
    ConstraintLayout(context!!, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
