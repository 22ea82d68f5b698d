/*
 * Gson-mapped response with an update-required flag, a message and a status. Every parameter has a
 * default, so absent keys stay false, empty or false.
 */
package com.camera.color.picker.detection.photos.selector.art.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ForceUpdateModel(
    @Expose
    @SerializedName("is_need_to_update")
    val is_need_to_update: Boolean = false,
    @Expose
    @SerializedName("message")
    val message: String = "",
    @Expose
    @SerializedName("status")
    val status: Boolean = false,
)
