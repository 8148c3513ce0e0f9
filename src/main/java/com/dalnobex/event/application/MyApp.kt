package com.dalnobex.event.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dalnobex.event.utils.RealmSingletonManager
import io.realm.Realm

/**
 * The app's Application: keeps the application context for the code that has none at hand and
 * sets up Realm before any screen opens it.
 */
open class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        myAppContext = applicationContext
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmSingletonManager.getInstance().configuration)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityStopped(activity: Activity) { startedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    companion object {
        private lateinit var myAppContext: Context
        private var startedActivities = 0

        @JvmStatic
        fun getMyAppContext(): Context = myAppContext

        /** Whether one of the app's activities is started (visible). */
        @JvmStatic
        fun isInForeground(): Boolean = startedActivities > 0
    }
}
