/*
 * Realm-persisted color record holding a packed Int color with preformatted hex, RGB and HSV text,
 * a name, a creation time and a deletion flag. Fields are private and reached only through plain
 * getters and setters. Nothing here derives the text forms from the color, so callers must set
 * each one to keep them consistent. There is no primary key, so identical entries can be stored
 * twice.
 */
package com.camera.color.picker.detection.photos.selector.art.database

import io.realm.RealmModel
import io.realm.annotations.RealmClass

/**
 * Realm requires the class to be open so it can generate its proxy subclass.
 */
@RealmClass
open class ColorItem : RealmModel {

    /**
     * The color as a packed Int.
     */
    private var color: Int = 0
    private var name: String? = null
    private var hexString: String? = null
    private var rgbString: String? = null
    private var hsvString: String? = null
    private var creationTime: Long = 0
    private var isDeleted: Boolean = false
    fun getColor(): Int {
        return this.color
    }
    fun setColor(color: Int) {
        this.color = color
    }

    fun getName(): String? {
        return this.name
    }
    fun setName(name: String?) {
        this.name = name
    }

    fun getHexString(): String? {
        return this.hexString
    }
    fun setHexString(hex: String?) {
        this.hexString = hex
    }

    fun getRgbString(): String? {
        return this.rgbString
    }
    fun setRgbString(hex: String?) {
        this.rgbString = hex
    }

    fun getHsvString(): String? {
        return this.hsvString
    }
    fun setHsvString(hex: String?) {
        this.hsvString = hex
    }

    fun getCreationTime(): Long {
        return creationTime
    }
    fun setCreationTime(time: Long) {
        creationTime = time
    }

    fun isDeleted(): Boolean {
        return this.isDeleted
    }
    fun setDeleted(deleted: Boolean) {
        this.isDeleted = deleted
    }
}
