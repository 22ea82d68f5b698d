/*
 * Inflates the main screen layout and hands out its seven text views and one image view as typed
 * fields, each looked up once by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.camera.color.picker.detection.photos.selector.art.R

/** View binding of res/layout/activity_main.xml: the main screen's buttons. */
class ActivityMainBinding private constructor(
    val root: View,
    val slCamera: TextView,
    val slGallery: TextView,
    val slMyPalette: TextView,
    val slSavedColors: TextView,
    val slMoreApp: TextView,
    val slShare: TextView,
    val slSub: TextView,
    val ivShareAppAfterSub: ImageView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            val root = inflater.inflate(R.layout.activity_main, null, false)
            // The arguments are positional, so their order must follow the constructor's. Each
            // findViewById call takes its view type from the parameter it fills.
            return ActivityMainBinding(
                root,
                root.findViewById(R.id.sl_camera),
                root.findViewById(R.id.sl_gallery),
                root.findViewById(R.id.sl_my_palette),
                root.findViewById(R.id.sl_saved_colors),
                root.findViewById(R.id.sl_more_app),
                root.findViewById(R.id.sl_share),
                root.findViewById(R.id.sl_sub),
                root.findViewById(R.id.iv_share_app_after_sub)
            )
        }
    }
}
