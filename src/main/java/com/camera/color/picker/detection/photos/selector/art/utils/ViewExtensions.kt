package com.camera.color.picker.detection.photos.selector.art.utils

import android.os.Build
import android.os.SystemClock
import android.view.View
import listeners.OnSingleClickListener

/** Runs [action] on a click, dropping the clicks that follow within [debounceTime] ms. */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (lastClickTime != 0L && now - lastClickTime < debounceTime) return
            lastClickTime = now
            action()
        }
    })
}

/** Runs [action] on a click through the app's single-click listener. */
fun View.setOnClickIn(action: () -> Unit) {
    setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(view: View?) {
            action()
        }
    })
}

/** True on Android 10 (Q) and later, where BlendModeColorFilter exists. */
fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
