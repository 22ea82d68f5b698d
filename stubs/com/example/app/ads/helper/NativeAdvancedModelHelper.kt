// Stand-in for the ad helper library's NativeAdvancedModelHelper: no native ad is ever loaded, so
// there is nothing to release.
package com.example.app.ads.helper

object NativeAdvancedModelHelper {

    fun destroy() {
    }
}
