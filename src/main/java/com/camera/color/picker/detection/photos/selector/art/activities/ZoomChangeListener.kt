package com.camera.color.picker.detection.photos.selector.art.activities

import android.graphics.Color
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import databinding.ActivityGalleryPickerBinding
import gestures.ZoomGestureHelper
import kotlin.math.floor

/**
 * Picks the colour of the image under the pointer: shows its hex code in tvColorHexCodee, hides
 * the "no colour" label and keeps the colour in the screen's saveSlot for the save button.
 */
class ZoomChangeListener(
    private val activity: GalleryPickerActivity,
    private val binding: ActivityGalleryPickerBinding
) : ZoomGestureHelper.OnZoomChangeListener {

    override fun onZoomChanged(x: Float, y: Float) {
        val bitmap = binding.ivImage.drawable?.toBitmap() ?: return
        val px = floor(x).toInt()
        val py = floor(y).toInt()
        // A touch beside the image (in the letterbox around it) picks nothing
        if (px !in 0 until bitmap.width || py !in 0 until bitmap.height) return
        val pixel = bitmap.getPixel(px, py)
        val color = Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
        activity.saveSlot = color
        binding.tvColorHexCodee.text = String.format("#%06X", 0xFFFFFF and color)
        binding.tvNoColorr.visibility = View.GONE
    }
}
