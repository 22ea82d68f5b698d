// Stand-in for the AnimatedRecyclerView library: a RecyclerView (vertical list unless the XML
// names a layout manager) whose items fade in when scheduleLayoutAnimation() is called.
package com.mlsdev.animatedrv

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AnimatedRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    init {
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        layoutAnimation = LayoutAnimationController(AlphaAnimation(0f, 1f).apply { duration = 300L }, 0.1f)
    }
}
