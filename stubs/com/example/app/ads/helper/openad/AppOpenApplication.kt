// Stand-in for the ad helper library's AppOpenApplication: an Application base that, on startAds(),
// lets the subclass's @OnLifecycleEvent methods follow the process lifecycle and hands each resumed
// activity to onResumeApp (no app-open ad is ever shown).
package com.example.app.ads.helper.openad

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication

open class AppOpenApplication : MultiDexApplication(), LifecycleObserver {

    interface OnResumeAppListener {
        fun onResumeApp(activity: Activity)
    }

    fun startAds() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        val listener = this as? OnResumeAppListener ?: return
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = listener.onResumeApp(activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        lateinit var instance: AppOpenApplication
    }
}
