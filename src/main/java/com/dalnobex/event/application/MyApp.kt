package com.dalnobex.event.application

import android.app.Application
import android.content.Context
import com.dalnobex.event.utils.RealmSingletonManager
import io.realm.Realm

/**
 * The app's Application: keeps the application context for the code that has none at hand and
 * sets up Realm before any screen opens it.
 */
class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        myAppContext = applicationContext
        Realm.init(this)
        Realm.setDefaultConfiguration(RealmSingletonManager.getInstance().configuration)
    }

    companion object {
        private lateinit var myAppContext: Context

        @JvmStatic
        fun getMyAppContext(): Context = myAppContext
    }
}
