/*
 * Realm-stored palette header with a primary-key id, an optional name and a creation time.
 */
package com.camera.color.picker.detection.photos.selector.art.models

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class PaletteItem : RealmModel {
    @PrimaryKey
    var palletId = 0
    var paletteName: String? = null

    var creationTime: Long = 0

    /**
     * Realm needs this no-argument constructor.
     */
    constructor() {}
    /**
     * This constructor leaves palletId at 0, so a unique id must be set before storing.
     */
    constructor(paletteName: String?, creationTime: Long) {
        this.paletteName = paletteName
        this.creationTime = creationTime
    }
}
