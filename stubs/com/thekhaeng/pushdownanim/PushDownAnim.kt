// Stand-in for the PushDownAnim library: a touch scales the given views down while pressed and back
// up on release; the setters chain and setOnClickListener installs the click listener on the views.
package com.thekhaeng.pushdownanim

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

class PushDownAnim private constructor(private val views: List<View>) {

    private var scale = 0.97f
    private var durationPush = 50L
    private var durationRelease = 125L
    private var interpolatorPush: TimeInterpolator = DEFAULT_INTERPOLATOR
    private var interpolatorRelease: TimeInterpolator = DEFAULT_INTERPOLATOR

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> animate(view, scale, durationPush, interpolatorPush)
            // Only a release or a cancel restores the size, so a finger dragged off the view keeps
            // it shrunk until lifted, whereas the PushDownAnim library scales it back as soon as
            // the finger leaves the view.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                animate(view, 1f, durationRelease, interpolatorRelease)
        }
        // The view's own handling (press state, click) goes on as usual.
        false
    }

    init {
        views.forEach { it.setOnTouchListener(touchListener) }
    }

    private fun animate(view: View, to: Float, duration: Long, interpolator: TimeInterpolator) {
        view.animate().scaleX(to).scaleY(to).setDuration(duration).setInterpolator(interpolator).start()
    }

    fun setScale(scale: Float) = apply { this.scale = scale }

    fun setDurationPush(duration: Long) = apply { durationPush = duration }

    fun setDurationRelease(duration: Long) = apply { durationRelease = duration }

    fun setInterpolatorPush(interpolator: TimeInterpolator) = apply { interpolatorPush = interpolator }

    fun setInterpolatorRelease(interpolator: TimeInterpolator) = apply { interpolatorRelease = interpolator }

    fun setOnClickListener(listener: View.OnClickListener?) = apply {
        views.forEach { it.setOnClickListener(listener) }
    }

    companion object {
        @JvmField
        val DEFAULT_INTERPOLATOR: TimeInterpolator = AccelerateDecelerateInterpolator()

        fun setPushDownAnimTo(vararg views: View) = PushDownAnim(views.toList())
    }
}
