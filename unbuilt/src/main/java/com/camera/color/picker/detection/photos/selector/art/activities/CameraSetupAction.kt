/*
 * Builds the camera preview from the camera that CameraStartAction stored, so that action must run
 * first. The preview reports colour picks and clicks to the activity, and sits at index 0, behind
 * the container's other children.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

import camera.CameraPreview

internal class CameraSetupAction(private val activity: CameraActivity) : () -> Unit {

    override fun invoke() {
        activity.camera = activity.returnCamera
        activity.cameraPreview = CameraPreview(activity, activity.camera)
        activity.cameraPreview!!.setOnColorSelectedListener(activity)
        activity.cameraPreview!!.setOnClickListener(activity)
        activity.binding.previewContainer.addView(activity.cameraPreview, 0, activity.previewLayoutParams)
    }
}
