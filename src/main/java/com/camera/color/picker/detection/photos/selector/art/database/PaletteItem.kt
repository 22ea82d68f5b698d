/*
 * Realm-persisted palette holding a name and creation time, keyed by palletId.
 */
package com.camera.color.picker.detection.photos.selector.art.database

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * The empty primary constructor supplies the no-argument constructor that Realm needs to create
 * instances.
 */
@RealmClass
open class PaletteItem () : RealmModel {

    @PrimaryKey
    private var palletId: Int = 0
    private var paletteName: String? = null
    private var creationTime: Long = 0

    /**
     * Leaves palletId at 0, so a unique id must be set before saving; a second palette saved with
     * 0 would clash on the primary key.
     */
    constructor(paletteName: String?, creationTime: Long) : this() {
        this.paletteName = paletteName
        this.creationTime = creationTime

    }

    fun getCreationTime(): Long {
        return this.creationTime
    }
    fun setCreationTime(time: Long) {
        this.creationTime = time
    }
    fun getPaletteName(): String? {
        return this.paletteName
    }
    fun setPaletteName(name: String?) {
        this.paletteName = name
    }

    fun getPalletId(): Int {
        return palletId
    }
    fun setPalletId(id: Int) {
        this.palletId = id
    }


}
