/*
 * Queues a task on the UI thread, then stores the result of getCameraInstance in returnCamera for
 * CameraSetupAction to read.
 */
package com.camera.color.picker.detection.photos.selector.art.activities

internal class CameraStartAction(private val activity: CameraActivity) : () -> Unit {

    override fun invoke() {
        activity.runOnUiThread(androidx.work.impl.background.systemalarm.c_2(activity, 1))
        activity.returnCamera = activity.getCameraInstance()
    }
}
