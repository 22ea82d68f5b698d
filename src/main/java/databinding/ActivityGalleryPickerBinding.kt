/*
 * Inflates the gallery picker layout once and keeps typed references to its image, hex-code and
 * no-colour texts, save button and icon views, so the screen reads them as fields instead of
 * searching the view tree each time.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.camera.color.picker.detection.photos.selector.art.R

/** View binding of res/layout/activity_gallery_picker.xml: the gallery image colour picker. */
class ActivityGalleryPickerBinding private constructor(
    val root: View,
    val ivImage: ImageView,
    val tvColorHexCodee: TextView,
    val tvNoColorr: TextView,
    val rlSavee: RelativeLayout,
    val imgSavee: ImageView,
    val imgsubIcon: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityGalleryPickerBinding {
            // With no parent, the layout's root comes back unattached, and no parent is there to
            // turn the root's layout_ attributes into layout params.
            val root = inflater.inflate(R.layout.activity_gallery_picker, null, false)
            return ActivityGalleryPickerBinding(
                root,
                root.findViewById(R.id.ivImage),
                root.findViewById(R.id.tvColorHexCodee),
                root.findViewById(R.id.tvNoColorr),
                root.findViewById(R.id.rlSavee),
                root.findViewById(R.id.imgSavee),
                root.findViewById(R.id.imgsub_icon)
            )
        }
    }
}
