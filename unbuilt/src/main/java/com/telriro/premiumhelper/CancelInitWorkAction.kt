/*
 * Cancels every remote WorkManager job tagged InitWorker when invoked with a manager.
 */
package com.telriro.premiumhelper

import androidx.work.multiprocess.RemoteWorkManager

private object CancelInitWorkAction : (RemoteWorkManager) -> Unit {
    override fun invoke(workManager: RemoteWorkManager) {
        workManager.cancelAllWorkByTag("InitWorker")
    }
}
