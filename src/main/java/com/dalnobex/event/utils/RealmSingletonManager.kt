package com.dalnobex.event.utils

import com.dalnobex.event.dao.db.migrations.Migrations
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Opens the app's local Realm. Every instance uses the one configuration, whose schema version is
 * the one that Migrations upgrades to.
 */
class RealmSingletonManager private constructor() {

    val configuration: RealmConfiguration = RealmConfiguration.Builder()
        .schemaVersion(SCHEMA_VERSION)
        .migration(Migrations())
        .allowWritesOnUiThread(true)
        .allowQueriesOnUiThread(true)
        .build()

    /**
     * A Realm instance belongs to the thread that opens it; close it there when done.
     */
    fun openLocalInstance(): Realm = Realm.getInstance(configuration)

    companion object {
        private const val SCHEMA_VERSION = 12L

        private val instance = RealmSingletonManager()

        @JvmStatic
        fun getInstance(): RealmSingletonManager = instance
    }
}
