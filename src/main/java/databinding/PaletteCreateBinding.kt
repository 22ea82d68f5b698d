/*
 * Inflates the palette maker layout and keeps its PaletteMakerView strip, the animated colour list
 * and the empty-state text as typed fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteMakerView
import com.mlsdev.animatedrv.AnimatedRecyclerView

/** View binding of res/layout/palette_create.xml: the palette maker screen. */
class PaletteCreateBinding private constructor(
    val root: View,
    val paletteMakerView: PaletteMakerView,
    val rcvColorList: AnimatedRecyclerView,
    val tvEmpty: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaletteCreateBinding {
            // Inflating with no parent returns the layout's own root unattached, and every view
            // below is looked up inside that root.
            val root = inflater.inflate(R.layout.palette_create, null, false)
            return PaletteCreateBinding(
                root,
                root.findViewById(R.id.palette_maker_view),
                root.findViewById(R.id.rcv_color_list),
                root.findViewById(R.id.tv_empty)
            )
        }
    }
}
