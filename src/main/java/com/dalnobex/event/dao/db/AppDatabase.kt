/*
 * Creates and hands out the app's single SQLite database, event.db at version 1. getInstance
 * builds the helper once per process from the application context, and SQLiteOpenHelper runs
 * onCreate the first time the file is opened, creating every table in one pass. Apart from
 * app_editions, each table is keyed by app_edition_id together with its own id, so rows of
 * different editions sit side by side.
 */
package com.dalnobex.event.dao.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's SQL database, beside the Realm store: the editions that the server offers and the
 * downloaded sessions, speakers, sponsors, exhibitors and products of each app edition.
 */
class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "event.db", null, 1) {

    /**
     * SQLiteOpenHelper calls this only when event.db does not exist yet, on the first
     * getReadableDatabase or getWritableDatabase; a device that already has the file keeps the
     * tables it was created with.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // _id INTEGER PRIMARY KEY makes _id the rowid, unique across the whole table rather than
        // per edition; dates and times are TEXT, as SQLite has no date type.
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
        // The composite key lets the same id appear once per edition: course 5 of edition 2 and
        // course 5 of edition 3 are two rows, while a second course 5 in edition 2 conflicts with
        // the key.
        db.execSQL(
            "CREATE TABLE session_course (session_course_id INTEGER, app_edition_id INTEGER, sc_name TEXT, " +
                "sc_desc TEXT, sc_price TEXT, sc_start_dt TEXT, sc_end_dt TEXT, sc_status INTEGER, sc_created_at TEXT, " +
                "PRIMARY KEY (app_edition_id, session_course_id))"
        )
        db.execSQL(
            "CREATE TABLE sessions (se_session_id INTEGER, app_edition_id INTEGER, se_name TEXT, se_heading TEXT, " +
                "se_description TEXT, se_start_date TEXT, se_end_date TEXT, se_break_session INTEGER, " +
                "se_session_course_id INTEGER, se_status INTEGER, se_created_on TEXT, PRIMARY KEY (app_edition_id, se_session_id))"
        )
        // lt_session_id, lt_se_location_id and lt_se_track_id are plain INTEGER columns with no
        // foreign key, so SQLite checks none of them against other tables.
        db.execSQL(
            "CREATE TABLE lecture (lt_lecture_id INTEGER, lt_session_id INTEGER, app_edition_id INTEGER, lt_name TEXT, " +
                "lt_heading TEXT, lt_description TEXT, lt_se_location_id INTEGER, lt_se_track_id INTEGER, " +
                "lt_add_to_agenda INTEGER, lt_start_date TEXT, lt_end_date TEXT, lt_created_on TEXT, lt_status INTEGER, " +
                "PRIMARY KEY (app_edition_id, lt_lecture_id))"
        )
        db.execSQL(
            "CREATE TABLE session_tracks (session_track_id INTEGER, app_edition_id INTEGER, track_name TEXT, " +
                "track_status INTEGER, track_created_date TEXT, PRIMARY KEY (app_edition_id, session_track_id))"
        )
        // sl_fp_x and sl_fp_y are REAL, so fractional positions are kept.
        db.execSQL(
            "CREATE TABLE session_locations (session_location_id INTEGER, app_edition_id INTEGER, sl_name TEXT, " +
                "status INTEGER, sl_fp_id INTEGER, sl_fp_x REAL, sl_fp_y REAL, PRIMARY KEY (app_edition_id, session_location_id))"
        )
        db.execSQL(
            "CREATE TABLE sponsor (sponsor_web_id INTEGER, app_edition_id INTEGER, category_order INTEGER, " +
                "category_id INTEGER, category TEXT, category_image_url TEXT, name TEXT, description TEXT, " +
                "phone TEXT, web_site TEXT, email TEXT, sponsor_logo_thumbnail TEXT, sponsor_img_url TEXT, " +
                "sponsor_created_on TEXT, sponsor_status_id INTEGER, PRIMARY KEY (app_edition_id, sponsor_web_id))"
        )
        // Unlike the other tables, the edition column here is sp_app_edition_id, and queries on
        // speakers must use that name.
        db.execSQL(
            "CREATE TABLE speaker (sp_speaker_id INTEGER, sp_app_edition_id INTEGER, sp_salutation TEXT, " +
                "sp_first_name TEXT, sp_middle_name TEXT, sp_last_name TEXT, sp_title TEXT, sp_entity TEXT, " +
                "sp_bio TEXT, sp_email TEXT, sp_img_url TEXT, sp_created_on TEXT, sp_country_id INTEGER, " +
                "sp_country TEXT, sp_country_flag_url TEXT, PRIMARY KEY (sp_app_edition_id, sp_speaker_id))"
        )
        // Each link row carries a role id and role name, so one speaker can have several rows with
        // different roles.
        db.execSQL(
            "CREATE TABLE lecture_speaker (lt_sp_lecture_speaker_id INTEGER, app_edition_id INTEGER, " +
                "lt_sp_speaker_id INTEGER, lt_sp_lecture_id INTEGER, lt_sp_speaker_role_id INTEGER, " +
                "lt_sp_speaker_role TEXT, PRIMARY KEY (app_edition_id, lt_sp_lecture_speaker_id))"
        )
        db.execSQL(
            "CREATE TABLE session_speaker (session_speaker_id INTEGER, app_edition_id INTEGER, " +
                "sp_se_speaker_id INTEGER, sp_se_session_id INTEGER, sp_se_speaker_role_id INTEGER, " +
                "sp_se_speaker_role TEXT, PRIMARY KEY (app_edition_id, session_speaker_id))"
        )
        db.execSQL(
            "CREATE TABLE exhibitor (ex_exhibitor_id INTEGER, app_edition_id INTEGER, ex_status INTEGER, " +
                "ex_prod_need_approval INTEGER, ex_short_name TEXT, ex_catalog_name TEXT, ex_booth_number TEXT, " +
                "ex_profile TEXT, ex_logo TEXT, ex_flag_image TEXT, ex_country TEXT, ex_map_id INTEGER, " +
                "ex_map_x REAL, ex_map_y REAL, PRIMARY KEY (app_edition_id, ex_exhibitor_id))"
        )
        // The key uses fav_ex_exhibitor_id rather than fav_ex_web_id, so an edition holds at most
        // one row per exhibitor; fav_product keeps the same rule per product.
        db.execSQL(
            "CREATE TABLE fav_exhibitor (fav_ex_web_id INTEGER, app_edition_id INTEGER, fav_ex_exhibitor_id INTEGER, " +
                "fav_ex_created_at TEXT, fav_ex_updated_at TEXT, fav_ex_status_id INTEGER, " +
                "PRIMARY KEY (app_edition_id, fav_ex_exhibitor_id))"
        )
        db.execSQL(
            "CREATE TABLE product (prod_product_id INTEGER, app_edition_id INTEGER, prod_exhibitor_id INTEGER, " +
                "prod_category_id INTEGER, prod_category TEXT, prod_name TEXT, prod_status INTEGER, prod_approved INTEGER, " +
                "PRIMARY KEY (app_edition_id, prod_product_id))"
        )
        db.execSQL(
            "CREATE TABLE product_image (pi_image_id INTEGER, app_edition_id INTEGER, pi_product_id INTEGER, " +
                "pi_name TEXT, PRIMARY KEY (app_edition_id, pi_image_id))"
        )
        db.execSQL(
            "CREATE TABLE fav_product (fav_prod_product_id INTEGER, app_edition_id INTEGER, fav_prod_status INTEGER, " +
                "PRIMARY KEY (app_edition_id, fav_prod_product_id))"
        )
        // LoginDao reads this table by app_edition_id, ordered by pc_name without regard to case.
        db.execSQL(
            "CREATE TABLE product_categories (pc_id INTEGER, app_edition_id INTEGER, pc_name TEXT, pc_status INTEGER, " +
                "PRIMARY KEY (app_edition_id, pc_id))"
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
                // The second check inside the lock stops two threads that both saw null from
                // building two helpers; applicationContext keeps the helper from holding on to an
                // Activity.
                instance ?: AppDatabase(context.applicationContext).also { instance = it }
            }
    }
}
