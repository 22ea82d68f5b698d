// Stand-in for the ad helper library's RewardedInterstitialAdHelper: ads never fill, so there is
// nothing to release.
package com.example.app.ads.helper.reward

object RewardedInterstitialAdHelper {

    fun destroy() {
    }
}
