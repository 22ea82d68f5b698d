package com.camera.color.picker.detection.photos.selector.art.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import com.camera.color.picker.detection.photos.selector.art.R
import utils.MessageUtils

/** A link in a text (the terms of service) that opens its address in the browser. */
class UrlClickSpan(private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        try {
            widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            MessageUtils.showMessage(widget.context, widget.context.getString(R.string.label_something_wrong))
        }
    }
}
