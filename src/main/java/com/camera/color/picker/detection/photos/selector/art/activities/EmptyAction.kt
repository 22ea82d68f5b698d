package com.camera.color.picker.detection.photos.selector.art.activities

/**
 * Anonymous action without any response.
 */
internal val emptyAction: () -> Unit = {}
