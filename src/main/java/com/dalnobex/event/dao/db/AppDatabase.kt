package com.dalnobex.event.dao.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's SQL database, beside the Realm store: the editions that the server offers.
 */
class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "event.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE app_editions (_id INTEGER PRIMARY KEY, event_id INTEGER, edition_id INTEGER, " +
                "ae_order INTEGER, name TEXT, primary_color TEXT, action_color TEXT, terms_url TEXT, logo TEXT, " +
                "splash_screen TEXT, home_slider_1 TEXT, home_slider_2 TEXT, home_slider_3 TEXT, " +
                "event_full_name TEXT, event_description TEXT, event_website TEXT, event_logo TEXT, " +
                "edition_logo TEXT, edition_description TEXT, edition_manager_name TEXT, " +
                "edition_manager_email TEXT, edition_manager_phone TEXT, edition_add_line_1 TEXT, " +
                "edition_add_line_2 TEXT, edition_footer_info TEXT, twitter_mention TEXT, " +
                "login_button_enable INTEGER, login_message_enable INTEGER, login_message TEXT, " +
                "start_date_time TEXT, end_date_time TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: AppDatabase(context.applicationContext).also { instance = it }
            }
    }
}
