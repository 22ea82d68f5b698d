package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapters.ColorListAdapter
import com.camera.color.picker.detection.photos.selector.art.R

/**
 * Runs after the detail screen returns with a deleted colour: scrolls the list to the row it was
 * opened from and takes that row out; the empty card shows once no row is left.
 */
class ScrollToColorRunnable(
    private val activity: ColorListActivity,
    private val position: Int
) : Runnable {

    override fun run() {
        val list = activity.findViewById<RecyclerView>(R.id.rcv_color_list)
        val adapter = list.adapter as ColorListAdapter
        list.scrollToPosition(position)
        if (adapter.dataChanged && position < adapter.list.size) {
            adapter.list.removeAt(position)
            adapter.notifyItemRemoved(position)
            adapter.dataChanged = false
        }
        if (adapter.list.isEmpty()) {
            list.visibility = View.GONE
            activity.findViewById<View>(R.id.cv_empty_list).visibility = View.VISIBLE
        }
    }
}
