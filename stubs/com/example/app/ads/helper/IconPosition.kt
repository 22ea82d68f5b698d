// Stand-in for the ad helper library's IconPosition and its ConstraintLayout.setCloseIconPosition
// extension: moves a screen's close icon to the given side of its parent.
package com.example.app.ads.helper

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

enum class IconPosition {
    LEFT_TO_RIGHT
}

fun ConstraintLayout.setCloseIconPosition(icon: View, position: IconPosition) {
    val margin = (icon.layoutParams as ConstraintLayout.LayoutParams).marginStart
    val set = ConstraintSet()
    set.clone(this)
    set.clear(icon.id, ConstraintSet.START)
    set.clear(icon.id, ConstraintSet.LEFT)
    when (position) {
        IconPosition.LEFT_TO_RIGHT ->
            set.connect(icon.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, margin)
    }
    set.applyTo(this)
}
