package com.camera.color.picker.detection.photos.selector.art.activities

import android.view.View
import app.dialog.AddPaletteResultHandler
import app.dialog.AddPaletteRewardDialog
import com.example.app.ads.helper.purchase.RevenueCatHelper

/**
 * Merged click listener, (owner, kind). Kind 0: the plan list's monthly card, which chooses the
 * monthly plan and marks its border. Kind 1: the palette limit dialog's subscribe button, which
 * offers the subscription; a subscribed answer unlocks adding palettes.
 */
class PaletteListSubNowClickListener(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) {
            val activity = owner as MorePlanActivity
            activity.selectedPlan = "month"
            activity.setupUI(1)
        } else {
            val dialog = owner as AddPaletteRewardDialog
            RevenueCatHelper.showAlert(dialog.activity, AddPaletteResultHandler(dialog))
        }
    }
}
