package listeners

import com.camera.color.picker.detection.photos.selector.art.models.ColorItem

/**
 * Told when a colour row is tapped in the palette maker's list; the screen adds the colour to the
 * palette being made, or takes it out when it is already there.
 */
interface ColorSelectListener {
    /**
     * One call both adds and removes; a second tap on a row undoes the first.
     */
    fun toggleColor(color: ColorItem?)
}
