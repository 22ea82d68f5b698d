/*
 * When invoked, it calls loadAd again while another id follows mAdIdPosition in the list, and
 * otherwise resets the position.
 */
package com.example.app.ads.helper.reward

import android.content.Context
import com.example.app.ads.helper.admob_rewarded_video_ad_model_list

class LoadNextRewardedVideoAction(
    private val context: Context,
    private val onComplete: () -> Unit
): Function0<Unit> {

    override fun invoke() {

        // With 3 ids and position 2, 3 >= 3, so the position resets to -1 and nothing loads.
        if (RewardedVideoAdHelper.mAdIdPosition + 1 >= admob_rewarded_video_ad_model_list.size) {

            RewardedVideoAdHelper.mAdIdPosition = -1
            return
        }

        RewardedVideoAdHelper.loadAd(context, onComplete, RewardedVideoAdHelper.mOnAdLoaded)
    }

}
