package com.camera.color.picker.detection.photos.selector.art.models

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class PaletteItem : RealmModel {
    @PrimaryKey
    private var palletId = 0
    private var paletteName: String? = null

    var creationTime: Long = 0

    /**
     * Realm needs a no-argument constructor to build instances.
     */
    constructor() {}
    /**
     * This constructor leaves palletId at 0, so the caller must set a unique primary key before
     * saving.
     */
    constructor(paletteName: String?, creationTime: Long) {
        this.paletteName = paletteName
        this.creationTime = creationTime
    }


    fun getPalletId(): Int {
        return palletId
    }

    fun setPalletId(palletId: Int) {
        this.palletId = palletId
    }

    fun getPaletteName(): String? {
        return paletteName
    }

    fun setPaletteName(paletteName: String?) {
        this.paletteName = paletteName
    }
}
