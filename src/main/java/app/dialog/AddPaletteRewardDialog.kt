/*
 * Shows a full-width dialog over PaletteListActivity that the back key cannot dismiss; it offers a
 * watch area, a subscribe button and a close icon. onCreate sets up the window, fills the limit
 * message from the "paletteCount" preference, and requests an ad through
 * RewardedVideoAdHelper.loadAd with two callbacks. Those callbacks change the watch area's alpha
 * and enabled state and the progress bar. adLoaded is the state the callbacks share: a second load
 * request runs only if it is still false when the first loadAd call returns. All three click
 * actions are handled by listener objects that receive this dialog.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteListActivity
import com.camera.color.picker.detection.photos.selector.art.activities.AddPaletteSaveClickListener
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteDialogCloseClickListener
import com.camera.color.picker.detection.photos.selector.art.activities.PaletteListSubNowClickListener
import com.example.app.ads.helper.reward.RewardedVideoAdHelper
import prefs.PreferenceHelper

/**
 * activity is public so that handlers such as AddPaletteResultHandler can reach the activity's
 * views and preferences through the dialog.
 */
class AddPaletteRewardDialog(var activity: PaletteListActivity) : Dialog(activity) {

    /**
     * Only the second callback of either loadAd request sets this to true; onCreate reads it once,
     * to decide whether to make the second request.
     */
    var adLoaded=false
    companion object{
        const val DEFAULT_STATE = 0
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_palette_sub)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancelable false, neither the back key nor an outside touch closes the dialog; only
        // the listeners or a result handler dismiss it.
        setCancelable(false)
        setContentView(R.layout.activity_add_palette_sub)
        // Copies the current window attributes and overrides only the size: full screen width, and
        // a height that wraps the content.
        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window?.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        val constraintWatch=findViewById<ConstraintLayout>(R.id.constraintWatch)
        val sub_now=findViewById<TextView>(R.id.sub_now)
        val prograssBar=findViewById<ProgressBar>(R.id.reward_ad_progress)
        val ivClose=findViewById<ImageView>(R.id.iv_close)
        val tvWant=findViewById<TextView>(R.id.iv_3_limit)
        // Example: a stored count of 3 uses the limit_of_palettes string, while a count of 5
        // builds "Over the limit of 5 palettes." with the question on a new line.
        if (PreferenceHelper.getInt(activity,"paletteCount")==3)
        {
            tvWant.text=activity.getText(R.string.limit_of_palettes)
        }
        else{
            tvWant.text="Over the limit of "+PreferenceHelper.getInt(activity,"paletteCount")+" palettes.\n Want to Pick more color palettes?"

        }
        // The watch area starts half transparent with the spinner hidden, until a loadAd callback
        // changes them.
        constraintWatch.alpha=0.5f
        prograssBar.visibility=View.GONE
        // The first callback keeps the area dimmed and shows the spinner. The second sets
        // adLoaded, restores full opacity, hides the spinner and enables the area.
        RewardedVideoAdHelper.loadAd(activity,
            {
                Log.d(ContentValues.TAG, "onCreate:isAdLoded=true3")
                constraintWatch.alpha=0.5f
                prograssBar.visibility=View.VISIBLE

            },
            {
                Log.d(ContentValues.TAG, "onCreate:isAdLoded=true4")

                adLoaded=true
                constraintWatch.alpha=1f
                prograssBar.visibility=View.GONE
                constraintWatch.isEnabled=true
            })

        //preloading of reward ad if not loaded
        if (adLoaded==false)
        {
            // This branch runs only if the second callback above has not already run by the time
            // loadAd returns. Its first callback disables the area at full opacity while the
            // spinner shows, and its second callback enables the area again.
            constraintWatch.isEnabled=true
            RewardedVideoAdHelper.loadAd(activity,
                {
                    Log.d(ContentValues.TAG, "onCreate:isAdLoded=true8")

                    constraintWatch.isEnabled=false
                    constraintWatch.alpha=1f
                    prograssBar.visibility=View.VISIBLE

                },
                {
                    Log.d(ContentValues.TAG, "onCreate:isAdLoded=true7")
                    adLoaded=true
                    constraintWatch.alpha=1f
                    prograssBar.visibility=View.GONE
                    constraintWatch.isEnabled=true
                })
        }


        // Each listener receives this dialog, and the watch listener also gets the spinner and the
        // watch area.
        constraintWatch.setOnClickListener(AddPaletteSaveClickListener(this,prograssBar,constraintWatch))
        sub_now.setOnClickListener(PaletteListSubNowClickListener(this@AddPaletteRewardDialog,1))
        ivClose.setOnClickListener(PaletteDialogCloseClickListener(this@AddPaletteRewardDialog))





    }



}
