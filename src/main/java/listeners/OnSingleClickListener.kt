package listeners

import android.os.SystemClock
import android.view.View

/**
 * A click listener that lets one click through and drops the taps that follow within
 * [MIN_CLICK_INTERVAL] ms, so a double tap does not open a screen twice.
 */
abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onSingleClick(view: View?)

    final override fun onClick(view: View?) {
        val now = SystemClock.elapsedRealtime()
        // Zero means no click yet, so the first click always passes. Taps at 1000, 1400 and 1700
        // ms: 1400 is dropped, and 1700 passes because it is measured from 1000, the last accepted
        // click.
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL) return
        lastClickTime = now
        onSingleClick(view)
    }

    companion object {
        const val MIN_CLICK_INTERVAL = 600L
    }
}
