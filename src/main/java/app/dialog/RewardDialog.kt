/*
 * Shows a non-cancelable, full-width prompt over GalleryPickerActivity once a color limit is
 * reached, offering a rewarded video ad or a subscription to continue. On creation it fills in the
 * limit text from the "colorCount" preference and starts loading an ad, keeping the watch area
 * dimmed until a load callback marks it ready. Watching the ad or subscribing dismisses the dialog
 * and resets ColorPickerBaseActivity.saveColorCount and the "colorSaveClick" preference to zero.
 * Closing only restores the host's save icon. The adLoaded flag, shared by the load callbacks and
 * the tap handler, decides whether a tap shows the ad at once or loads it first.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentValues.TAG
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import prefs.PreferenceHelper
import com.camera.color.picker.detection.photos.selector.art.R
import com.camera.color.picker.detection.photos.selector.art.activities.ColorPickerBaseActivity
import com.camera.color.picker.detection.photos.selector.art.activities.GalleryPickerActivity
import com.example.app.ads.helper.purchase.RevenueCatHelper
import com.example.app.ads.helper.reward.RewardedVideoAdHelper

class RewardDialog(foActivity: GalleryPickerActivity) :
    Dialog(foActivity) {
    /**
     * Host activity, used for preferences, ad calls and finding host views such as the save and
     * subscription icons.
     */
    var activity: GalleryPickerActivity = foActivity
    /**
     * Set to true only inside a load-complete callback; it is never reset here.
     */
    var adLoaded = false
    @SuppressLint("SuspiciousIndentation")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches do not dismiss; only the close, reward and subscription
        // paths call dismiss().
        setCancelable(false)
        setContentView(R.layout.activity_save_color_sub)
        // Attributes are copied first so only the size changes: full screen width, and height
        // wrapped to the content.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        val constraintLayout: ConstraintLayout = findViewById(R.id.constraintWatch)
        val subNow: TextView = findViewById(R.id.sub_now)
        val progressBar: ProgressBar = findViewById(R.id.reward_ad_progress)
        val ivClose: ImageView = findViewById(R.id.iv_close)
        val ivLimit: TextView = findViewById(R.id.iv_3_limit)
        // A count of exactly 5 uses the string resource; any other count builds the text inline,
        // e.g. 3 gives "Over the limit of 3 color.".
        if (PreferenceHelper.getInt(activity!!, "colorCount") == 5) {
            ivLimit.text =
                "${activity!!.getString(R.string.over_the_limit_of_color_want_to_pick_more_colors)}"
        } else {
            ivLimit.text = "Over the limit of ${PreferenceHelper.getInt(activity!!, "colorCount")} color.\n Want to Pick more colors?"
        }
        // Starts dimmed with no spinner until a load callback updates the state.
        constraintLayout.alpha = 0.5f
        progressBar.visibility = View.GONE
        RewardedVideoAdHelper.loadAd(this.activity, {
            constraintLayout.alpha = 0.5f
            progressBar.visibility = View.VISIBLE
        }, {
            adLoaded = true
            constraintLayout.alpha = 1.0f
            progressBar.visibility = View.GONE
            constraintLayout.isEnabled = true
        })

        // This second request is made only if adLoaded was already set to true before the first
        // loadAd call returned.
        if (!adLoaded) {
            constraintLayout.isEnabled = true
            RewardedVideoAdHelper.loadAd(this.activity, {
                Log.d(TAG,"onCreate:isAdLoded=true8")
                constraintLayout.isEnabled = false
                constraintLayout.alpha = 0.5f
                progressBar.visibility = View.VISIBLE
            }, {
                Log.d(TAG,"onCreate:isAdLoded=true7")
                adLoaded = true
                constraintLayout.alpha = 1.0f
                progressBar.visibility = View.GONE
                constraintLayout.isEnabled = true
            })
        }
        // With no ad ready, a tap starts a fresh load and shows the ad once it has loaded.
        constraintLayout.setOnClickListener {
            if (adLoaded) {
                // The reward action clears both counters, letting the user pick colors again.
                RewardedVideoAdHelper.invokeAd(
                    this.activity,
                    action = {
                        dismiss()
                        ColorPickerBaseActivity.saveColorCount = 0
                        PreferenceHelper.putInt(
                            activity!!,
                            "colorSaveClick",
                            0
                        )
                    })
            }else{
                constraintLayout.alpha = 0.5f
                progressBar.visibility = View.VISIBLE

                RewardedVideoAdHelper.loadAd(this.activity,{
                    // nothing do here
                },{
                    progressBar.visibility = View.GONE
                    RewardedVideoAdHelper.invokeAd(this.activity,action = {
                        dismiss()
                        ColorPickerBaseActivity.saveColorCount = 0
                        PreferenceHelper.putInt(
                            activity!!,
                            "colorSaveClick",
                            0
                        )
                    })
                })
            }
        }
        // Only a true subscription result hides the host's subscription icon, resets the counters
        // and dismisses the dialog.
        subNow.setOnClickListener {
            RevenueCatHelper.showAlert(this.activity) { isSubscribed ->
                if (isSubscribed) {
                    val repeatSub = activity?.findViewById<ImageView>(R.id.imgsub_icon)
                    repeatSub!!.visibility = View.GONE
                    dismiss()
                    ColorPickerBaseActivity.saveColorCount = 0
                    PreferenceHelper.putInt(activity!!, "colorSaveClick", 0)
                }
            }
        }
        // Closing leaves both counters unchanged and restores the host's save button image.
        ivClose.setOnClickListener {
            activity?.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.saveColor)
                ?.let {
                    it.setImageResource(R.drawable.ic_save)
                }
            dismiss()
        }
    }
}
