package com.camera.color.picker.detection.photos.selector.art.helper

import android.content.Context
import app.realm.colors.ColorRepository
import listeners.SaveCallback

/** Told how a colour save from the camera screen ended. */
interface SaveColorListener {
    fun onSuccess()
    fun onFail()
}

/** Saves [color] through [ColorRepository.saveColor], the app's one save path. */
fun saveColorToDatabase(context: Context, color: Int, listener: SaveColorListener) {
    ColorRepository.saveColor(context, color, object : SaveCallback {
        override fun onSaveSuccess() = listener.onSuccess()
        override fun onSaveFail() = listener.onFail()
    })
}
