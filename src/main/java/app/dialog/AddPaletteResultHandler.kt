/*
 * Acts as a Boolean callback for AddPaletteRewardDialog. On true it swaps imgsub_icon for
 * ivAddNewPalette in the dialog's activity, dismisses the dialog and resets the palette counter.
 * On false it does nothing.
 */
package app.dialog

import android.view.View
import android.widget.ImageView
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteListActivity
import prefs.PreferenceHelper

class AddPaletteResultHandler(private val dialog: AddPaletteRewardDialog) : (Boolean) -> Unit{
    override fun invoke(value: Boolean) {
        if (value == true) {
            dialog.activity.findViewById<ImageView>(R.id.imgsub_icon).visibility=View.GONE
            dialog.activity.findViewById<ImageView>(R.id.ivAddNewPalette).visibility=View.VISIBLE
            dialog.dismiss()
            // The static counter is zeroed first, so the value stored under "palettcount" on the
            // next line is always 0.
            PaletteListActivity.click=0
            PreferenceHelper.putInt(dialog.activity,"palettcount",PaletteListActivity.click)
        }

    }
}
