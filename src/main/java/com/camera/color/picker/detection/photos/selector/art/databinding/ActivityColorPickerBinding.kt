package com.camera.color.picker.detection.photos.selector.art.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.camera.color.picker.detection.photos.selector.art.R

/** View binding of res/layout/activity_color_picker.xml: the camera colour picker. */
class ActivityColorPickerBinding private constructor(
    val root: View,
    val previewContainer: PreviewView,
    val pointerRing: View,
    val animatedPreview: View,
    val tvColorHexCode: TextView,
    val ivBack: ImageView,
    val ivColorList: ImageView,
    val ivSave: ImageView,
    val ivSavePro: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityColorPickerBinding {
            val root = inflater.inflate(R.layout.activity_color_picker, null, false)
            return ActivityColorPickerBinding(
                root,
                root.findViewById(R.id.previewContainer),
                root.findViewById(R.id.pointerRing),
                root.findViewById(R.id.animatedPreview),
                root.findViewById(R.id.tvColorHexCode),
                root.findViewById(R.id.ivBack),
                root.findViewById(R.id.ivColorList),
                root.findViewById(R.id.ivSave),
                root.findViewById(R.id.ivSavePro)
            )
        }
    }
}
