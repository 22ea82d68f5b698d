/*
 * Gson-mapped server response whose is_need_to_update flag sits beside status, code and message;
 * the defaults (false, 200, empty) remain when a key is missing from the JSON.
 */
package com.camera.color.picker.detection.photos.selector.art.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ForceUpdateModel(
    @Expose
    @SerializedName("status")
    var status: Boolean = false,
    @Expose
    @SerializedName("response_code")
    var responseCode: Int = 200,
    @Expose
    @SerializedName("response_message")
    var responseMessage: String = "",

    @Expose
    @SerializedName("is_need_to_update")
    var isNeedToUpdate: Boolean = false


)
