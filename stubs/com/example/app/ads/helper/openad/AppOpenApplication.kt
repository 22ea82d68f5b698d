// Stand-in for the ad helper library's AppOpenApplication: an Application base whose startAds()
// runs the subclass's @OnLifecycleEvent methods on the app's ON_START (first activity started) and
// ON_STOP (last one stopped), and hands each resumed activity to onResumeApp (no app-open ad is
// ever shown). The app lifecycle is its own, kept per Application, so a host that creates a fresh
// Application for each run (Robolectric) tracks each run from the start.
package com.example.app.ads.helper.openad

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.multidex.MultiDexApplication

open class AppOpenApplication : MultiDexApplication(), LifecycleObserver, LifecycleOwner {

    interface OnResumeAppListener {
        fun onResumeApp(activity: Activity)
    }

    private val appLifecycle = LifecycleRegistry(this)
    private var startedActivities = 0

    override fun getLifecycle(): Lifecycle = appLifecycle

    fun startAds() {
        appLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        appLifecycle.addObserver(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) appLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) appLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }

            override fun onActivityResumed(activity: Activity) {
                (this@AppOpenApplication as? OnResumeAppListener)?.onResumeApp(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        lateinit var instance: AppOpenApplication
    }
}
