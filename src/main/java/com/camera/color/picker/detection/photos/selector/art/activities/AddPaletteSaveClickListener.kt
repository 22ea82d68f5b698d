package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.AddPaletteResultHandler
import app.dialog.AddPaletteRewardDialog
import com.example.app.ads.helper.reward.RewardedVideoAdHelper

/**
 * The palette limit dialog's "watch" button: shows the rewarded ad (loading it first when it is
 * not loaded yet); the reward unlocks adding palettes as a subscription would.
 */
class AddPaletteSaveClickListener(
    private val dialog: AddPaletteRewardDialog,
    private val progressBar: ProgressBar,
    private val constraintWatch: ConstraintLayout
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A loaded ad plays at once. Otherwise the button dims and a spinner shows while the ad
        // loads, and it plays as soon as loading succeeds.
        if (dialog.adLoaded) {
            RewardedVideoAdHelper.invokeAd(dialog.activity, action = { AddPaletteResultHandler(dialog).invoke(true) })
        } else {
            constraintWatch.alpha = 0.5f
            progressBar.visibility = View.VISIBLE
            RewardedVideoAdHelper.loadAd(dialog.activity, {
                RewardedVideoAdHelper.invokeAd(dialog.activity, action = { AddPaletteResultHandler(dialog).invoke(true) })
            }, {
                // nothing to do here
            })
        }
    }
}
