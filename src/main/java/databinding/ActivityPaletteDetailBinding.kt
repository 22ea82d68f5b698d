/*
 * Inflates the palette detail layout and exposes its PaletteView strip, name text and colour
 * RecyclerView as fields resolved once from the root.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.widget.PaletteView

/** View binding of res/layout/activity_palette_detail.xml: one palette's strip, name and colours. */
class ActivityPaletteDetailBinding private constructor(
    val root: View,
    val viewPaletteCd: PaletteView,
    val textView: TextView,
    val rcvPaletteColors: RecyclerView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPaletteDetailBinding {
            val root = inflater.inflate(R.layout.activity_palette_detail, null, false)
            // The constructor is private, so this call is the only way to build a binding, and
            // every field comes from the same inflated tree.
            return ActivityPaletteDetailBinding(
                root,
                root.findViewById(R.id.view_palette_cd),
                root.findViewById(R.id.textView),
                root.findViewById(R.id.rcv_palette_colors)
            )
        }
    }
}
