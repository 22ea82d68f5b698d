/*
 * Shows a full-width dialog over ColorPickerBaseActivity that the back key cannot dismiss; it
 * offers a watch area, a subscribe button and a close icon. onCreate sets up the window and builds
 * the limit message from the "colorCount" preference. It then calls RewardedVideoAdHelper.loadAd
 * with two callbacks that change the watch area's alpha, its enabled state and the progress bar.
 * The shared adLoaded flag decides whether a second load request is made once the first call
 * returns. Clicks are handled by listener objects that receive this dialog.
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
import com.camera.color.picker.detection.photos.selector.art.activities.ColorPickerBaseActivity
import com.camera.color.picker.detection.photos.selector.art.activities.ColorPickerCloseClickListener
import com.camera.color.picker.detection.photos.selector.art.activities.ColorPickerSubNowClickListener
import com.example.app.ads.helper.reward.RewardedVideoAdHelper
import prefs.PreferenceHelper

/**
 * activity is public so that SaveColorResultHandler can update the activity's views and
 * preferences through the dialog.
 */
class SaveColorRewardDialog(var activity: ColorPickerBaseActivity) : Dialog(activity) {

    /**
     * Only the second callback of either loadAd request sets this to true; onCreate reads it once,
     * right after the first request returns.
     */
    var adLoaded=false
    companion object{
        const val DEFAULT_STATE = 0
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature is requested before super.onCreate and setContentView, as the
        // framework requires window features to be set before content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(R.layout.activity_save_color_sub)
        // Keeps the existing window attributes and changes only the size: full screen width, and a
        // height that wraps the content.
        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window?.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams
        val constraintWatch=findViewById<ConstraintLayout>(R.id.constraintWatch)
        val sub_now=findViewById<TextView>(R.id.sub_now)
        val prograssBar=findViewById<ProgressBar>(R.id.reward_ad_progress)
        val iv3Limit=findViewById<TextView>(R.id.iv_3_limit)
        // Example: a stored count of 5 uses the string resource, while 7 builds "Over the limit of
        // 7 color." with the question on a new line.
        if (PreferenceHelper.getInt(activity,"colorCount")==5){
            iv3Limit.text=activity.getString(R.string.over_the_limit_of_color_want_to_pick_more_colors)
        }
        else{
            iv3Limit.text="Over the limit of "+PreferenceHelper.getInt(activity,"colorCount")+" color.\n Want to Pick more colors?"
        }
        constraintWatch.alpha=0.5f
        prograssBar.visibility=View.GONE
        // The first callback keeps the area dimmed and shows the spinner. The second marks
        // adLoaded, restores full opacity, hides the spinner and enables the area.
        RewardedVideoAdHelper.loadAd(activity,
            {
                constraintWatch.alpha=0.5f
                prograssBar.visibility=View.VISIBLE
            },
            {
                adLoaded=true
                constraintWatch.alpha=1f
                prograssBar.visibility=View.GONE
                constraintWatch.isEnabled=true
            })

        //preloading of reward ad if not loaded
        if (adLoaded==false)
        {
            // This branch is reached only if adLoaded is still false when the first loadAd
            // returns. Its first callback disables the area at full opacity while the spinner
            // shows, and its second re-enables the area and hides the spinner.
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


        // The watch listener receives this dialog, the spinner and the watch area; the subscribe
        // listener receives the dialog and the value 1.
        constraintWatch.setOnClickListener(SaveColorClickListener(this@SaveColorRewardDialog,prograssBar,constraintWatch))
        sub_now.setOnClickListener(ColorPickerSubNowClickListener(this@SaveColorRewardDialog,1))

        val iv_close=findViewById<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener(ColorPickerCloseClickListener(this,1))


    }

}
