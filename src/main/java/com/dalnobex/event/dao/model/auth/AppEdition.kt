/*
 * Carries one edition of the app in two ways: Gson fills it from the app-editions answer through
 * the @SerializedName keys, and parseCursorDetail fills it from a flat app_editions row. The row's
 * column names differ from the JSON keys (ae_order for order, action_color for
 * exhibitor_action_color, login_button_enable for enable_login_button), so a renamed column or key
 * has to be changed only in its own path. The nested Edition and Event objects are separate JSON
 * objects in the answer but come from prefixed columns of the same row.
 */
package com.dalnobex.event.dao.model.auth

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An edition as the app-editions answer gives it and as the app_editions table keeps it.
 */
class AppEdition {

    /**
     * Nullable, so an answer without the key leaves it null; parseCursorDetail always sets it from
     * the row's _id column.
     */
    @SerializedName("id")
    @Expose
    var id: Int? = null

    @SerializedName("event_id")
    @Expose
    var eventId: Int = 0

    @SerializedName("edition_id")
    @Expose
    var editionId: Int = 0

    @SerializedName("order")
    @Expose
    var order: Int = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("primary_color")
    @Expose
    var primaryColor: String? = null

    @SerializedName("exhibitor_action_color")
    @Expose
    var exhibitorActionColor: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("splash_screen")
    @Expose
    var splashScreen: String? = null

    @SerializedName("home_slider_1")
    @Expose
    var homeSlider1: String? = null

    @SerializedName("home_slider_2")
    @Expose
    var homeSlider2: String? = null

    @SerializedName("home_slider_3")
    @Expose
    var homeSlider3: String? = null

    /**
     * Int flags rather than Booleans, held as the answer gives them and as the table's
     * login_button_enable and login_message_enable columns keep them.
     */
    @SerializedName("enable_login_button")
    @Expose
    var enableLoginButton: Int = 0

    @SerializedName("enable_login_message")
    @Expose
    var enableLoginMessage: Int = 0

    @SerializedName("login_message")
    @Expose
    var loginMessage: String? = null

    @SerializedName("edition")
    @Expose
    var edition: Edition? = null

    @SerializedName("event")
    @Expose
    var event: Event? = null

    /**
     * Edition-wide details nested under the answer's edition key.
     */
    class Edition {
        @SerializedName("terms_url") @Expose var termsUrl: String? = null
        @SerializedName("logo") @Expose var logo: String? = null
        @SerializedName("description") @Expose var description: String? = null
        @SerializedName("edition_manager_name") @Expose var editionManagerName: String? = null
        @SerializedName("edition_manager_email") @Expose var editionManagerEmail: String? = null
        @SerializedName("edition_manager_phone") @Expose var editionManagerPhone: String? = null
        @SerializedName("address_line_1") @Expose var addressLine1: String? = null
        @SerializedName("address_line_2") @Expose var addressLine2: String? = null
        @SerializedName("footer_information") @Expose var footerInformation: String? = null
        @SerializedName("twitter_mention") @Expose var twitterMention: String? = null
        @SerializedName("start") @Expose var start: String? = null
        @SerializedName("end") @Expose var end: String? = null
    }

    class Event {
        @SerializedName("full_name") @Expose var fullName: String? = null
        @SerializedName("description") @Expose var description: String? = null
        @SerializedName("website") @Expose var website: String? = null
        @SerializedName("logo") @Expose var logo: String? = null
    }

    /** Fills this edition from a row of the app_editions table. */
    fun parseCursorDetail(cursor: Cursor): AppEdition {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the cursor lacks, so
        // every column named below must be in the query's projection; getString returns null for a
        // NULL value.
        fun text(column: String) = cursor.getString(cursor.getColumnIndexOrThrow(column))
        fun number(column: String) = cursor.getInt(cursor.getColumnIndexOrThrow(column))
        id = number("_id")
        eventId = number("event_id")
        editionId = number("edition_id")
        // The table names this column ae_order, not order.
        order = number("ae_order")
        name = text("name")
        primaryColor = text("primary_color")
        exhibitorActionColor = text("action_color")
        logo = text("logo")
        splashScreen = text("splash_screen")
        homeSlider1 = text("home_slider_1")
        homeSlider2 = text("home_slider_2")
        homeSlider3 = text("home_slider_3")
        enableLoginButton = number("login_button_enable")
        enableLoginMessage = number("login_message_enable")
        loginMessage = text("login_message")
        // A new Edition is built on each call, so earlier nested values are replaced, not merged;
        // inside apply, logo and description name the Edition's own fields, not this AppEdition's
        // logo.
        edition = Edition().apply {
            termsUrl = text("terms_url")
            logo = text("edition_logo")
            description = text("edition_description")
            editionManagerName = text("edition_manager_name")
            editionManagerEmail = text("edition_manager_email")
            editionManagerPhone = text("edition_manager_phone")
            addressLine1 = text("edition_add_line_1")
            addressLine2 = text("edition_add_line_2")
            footerInformation = text("edition_footer_info")
            twitterMention = text("twitter_mention")
            start = text("start_date_time")
            end = text("end_date_time")
        }
        event = Event().apply {
            fullName = text("event_full_name")
            description = text("event_description")
            website = text("event_website")
            logo = text("event_logo")
        }
        // Returns the receiver so a new instance can be filled and used in one expression.
        return this
    }
}
