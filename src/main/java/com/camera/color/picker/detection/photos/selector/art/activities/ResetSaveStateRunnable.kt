package com.camera.color.picker.detection.photos.selector.art.activities

import com.camera.color.picker.detection.photos.selector.art.R
import databinding.ActivityGalleryPickerBinding

/**
 * Runs a while after a save: puts the save button back from the "saved" icon to its normal one.
 * With [GalleryPickerActivity.NOT_RESET_STATE] the save counts stay as they are.
 */
class ResetSaveStateRunnable(
    private val activity: GalleryPickerActivity,
    private val binding: ActivityGalleryPickerBinding,
    private val mode: Int
) : Runnable {

    override fun run() {
        if (activity.isFinishing) return
        if (mode == GalleryPickerActivity.NOT_RESET_STATE) {
            binding.imgSavee.setImageResource(R.drawable.ic_not_save)
        }
    }
}
