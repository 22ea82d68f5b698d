/*
 * Acts as a Boolean callback for SaveColorRewardDialog. On true it shows imgSave and hides
 * imgsub_icon in the host activity, then dismisses the dialog. It also resets the save counter to
 * 0, both in ColorPickerBaseActivity and under the "colorSaveClick" preference. On false it does
 * nothing.
 */
package app.dialog

import android.view.View
import android.widget.ImageView
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorPickerBaseActivity
import prefs.PreferenceHelper

class SaveColorResultHandler(private val dialog: SaveColorRewardDialog) : (Boolean) -> Unit{
    override fun invoke(value: Boolean) {
        if (value == true) {
            dialog.activity.findViewById<ImageView>(R.id.imgSave).visibility=View.VISIBLE
            dialog.activity.findViewById<ImageView>(R.id.imgsub_icon).visibility=View.GONE
            dialog.dismiss()
            ColorPickerBaseActivity.saveClickCount=0
            PreferenceHelper.putInt(dialog.activity,"colorSaveClick",0)
        }
    }
}
