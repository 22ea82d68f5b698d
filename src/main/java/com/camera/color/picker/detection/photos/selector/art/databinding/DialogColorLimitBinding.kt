package com.camera.color.picker.detection.photos.selector.art.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.camera.color.picker.detection.photos.selector.art.R

/** View binding of res/layout/dialog_color_limit.xml: the camera picker's save-limit dialog. */
class DialogColorLimitBinding private constructor(
    val root: View,
    val tvMessage: TextView,
    val progressAd: ProgressBar,
    val btnWatchVideo: Button,
    val btnPremium: Button,
    val btnCancel: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogColorLimitBinding {
            val root = inflater.inflate(R.layout.dialog_color_limit, null, false)
            return DialogColorLimitBinding(
                root,
                root.findViewById(R.id.tvMessage),
                root.findViewById(R.id.progressAd),
                root.findViewById(R.id.btnWatchVideo),
                root.findViewById(R.id.btnPremium),
                root.findViewById(R.id.btnCancel)
            )
        }
    }
}
