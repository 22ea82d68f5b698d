/*
 * Inflates the palette list layout and hands out its list, back text, add button, add icon,
 * imgsub_icon image and empty-list card as fields found once by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.camera.color.picker.detection.photos.selector.art.R

/** View binding of res/layout/palette_list.xml: the palette list screen. */
class PaletteListBinding private constructor(
    val root: View,
    val rcvPaletteList: RecyclerView,
    val imgBack: TextView,
    val rladd: RelativeLayout,
    val ivAddNewPalette: ImageView,
    val imgsubIcon: ImageView,
    val cvEmptyList: CardView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PaletteListBinding {
            val root = inflater.inflate(R.layout.palette_list, null, false)
            // Each id fills the constructor parameter in the same position, and the generic
            // findViewById takes its view type from that parameter, so R.id.imgBack becomes a
            // TextView here.
            return PaletteListBinding(
                root,
                root.findViewById(R.id.rcv_palette_list),
                root.findViewById(R.id.imgBack),
                root.findViewById(R.id.rladd),
                root.findViewById(R.id.ivAddNewPalette),
                root.findViewById(R.id.imgsub_icon),
                root.findViewById(R.id.cv_empty_list)
            )
        }
    }
}
