/*
 * Realm-stored link row pairing a colorId with a paletteId, with private fields reached through
 * plain getters and setters.
 */
package com.camera.color.picker.detection.photos.selector.art.models

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ColorPalette : RealmModel {
    /**
     * Each link row needs its own distinct id, because Realm treats equal primary keys as the same
     * object.
     */
    @PrimaryKey
    private var id = 0
    private var colorId = 0
    private var paletteId = 0

    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getPaletteId(): Int {
        return paletteId
    }

    fun setPaletteId(paletteId: Int) {
        this.paletteId = paletteId
    }

    fun getColorId(): Int {
        return colorId
    }

    fun setColorId(colorId: Int) {
        this.colorId = colorId
    }
}
