/*
 * Realm-stored colour record holding an int value, an optional name, three optional text forms, a
 * deleted flag and a creation timestamp.
 */
package com.camera.color.picker.detection.photos.selector.art.models

import io.realm.RealmModel
import io.realm.annotations.RealmClass

@RealmClass
open class ColorItem : RealmModel {
    var color = 0
    var name: String? = null
    var rgbString: String? = null
    var hexString: String? = null
    var hsvString: String? = null
    var isDeleted = false

    var creationTime: Long = 0
}
