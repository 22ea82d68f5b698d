package com.example.app.ads.helper.openad

import android.content.Context

import com.example.app.ads.helper.admob_app_open_ad_model_list

// Moves on to the next app open ad ID, or resets the position once the whole list has been tried.
class NextAdLoader(private val context: Context) : (() -> Unit) {
    override fun invoke() {
        // Stops at the last index, so with three IDs and position 2 the check is 3 >= 3 and the
        // position resets to -1.
        if ((AppOpenAdHelper.mAdIdPosition + 1) >= admob_app_open_ad_model_list.size) {
            AppOpenAdHelper.mAdIdPosition = -1
        } else {
            // Retries with the same success listener, so the first caller still hears the result.
            AppOpenAdHelper.loadAd(context, onAdLoaded = AppOpenAdHelper.mOnAdLoaded)
        }
    }
}
