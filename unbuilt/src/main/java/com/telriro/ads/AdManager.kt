/*
 * Formats an ad SDK initialization status as one "adapter:state" line per adapter in its status
 * map.
 */
package com.telriro.ads

import com.google.android.gms.ads.initialization.InitializationStatus

fun InitializationStatus.getStatusAsString(): String {
    return buildString {
        for ((key, state) in adapterStatusMap) {
            appendLine("$key:${state.initializationState}")
        }
    }
}
