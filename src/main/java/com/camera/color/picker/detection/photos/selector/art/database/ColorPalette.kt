/*
 * Realm link record tying a color id to a palette id under its own primary key. Realm does not
 * assign that key, so callers must pick a unique id before inserting.
 */
package com.camera.color.picker.detection.photos.selector.art.database

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ColorPalette : RealmModel {


    @PrimaryKey
    private var id: Int = 0
    private var colorId: Int = 0
    private var paletteId: Int = 0
    fun getId(): Int {
        return id
    }
    fun setId(id: Int) {
        this.id = id
    }

    fun getColorId(): Int {
        return colorId
    }
    fun setColorId(colorId: Int) {
        this.colorId = colorId
    }

    fun getPaletteId(): Int {
        return paletteId
    }
    fun setPaletteId(paletteId: Int) {
        this.paletteId = paletteId
    }

}
