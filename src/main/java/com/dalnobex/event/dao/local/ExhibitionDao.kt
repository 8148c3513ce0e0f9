/*
 * Keeps a local SQLite table of app editions in step with a remote list and gives it back to
 * callers. apiCallAppEditions makes a blocking request and passes the body to saveAppEditions.
 * That method writes app-wide settings to preferences and then replaces every row of app_editions.
 * The Handler-taking methods do that work, or a table read, on a new Thread. Each reports through
 * one Message: its Bundle carries SUCCESS, MESSAGE and response_code, and obj holds the result.
 * The two color lookups read a Realm store instead of the SQLite table.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.model.auth.AppEdition
import com.dalnobex.event.dao.model.auth.AppEditions
import com.dalnobex.event.dao.model.auth.AuthAppRequest
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.utils.ServiceValidationUtil
import io.realm.Realm
import java.net.HttpURLConnection

class ExhibitionDao(private val dataManager: IDataManager) {

    /**
     * Runs on the calling thread, because execute() blocks until the response arrives. Every
     * exception raised inside the try, including the one built for a 404, leaves through
     * validateDownloadException with no_events and HTTP 500 as fallbacks.
     */
    fun apiCallAppEditions() {

        try {

            val response = ApiServiceUtil.getInstance().createInstance(ApiMethods::class.java)
                    .getAppList(AuthAppRequest()).execute()

            // A 404 means the server has no editions, so the cached table is emptied first. Stale
            // editions are then not shown after the error.
            if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {

                dataManager.getSQLiteDatabase().delete("app_editions", null, null)
                throw ServiceValidationUtil.validateErrorResponse(response, dataManager.getStringRes(R.string.events_not_found))
            }

            ServiceValidationUtil.validateDownloadResponse(response, dataManager.getStringRes(R.string.no_events))

            val appEditionResponse = response.body()
                    ?: throw Exception(dataManager.getStringRes(R.string.app_editions_not_found))

            saveAppEditions(appEditionResponse)

        } catch (e: Exception) {
            throw ServiceValidationUtil.validateDownloadException(e, dataManager.getStringRes(R.string.no_events), HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * The outcome is delivered once per call through handler.sendMessage from a new thread, never
     * by return value or exception.
     */
    fun getAppEditions(handler: Handler) {

        Thread(Runnable {

            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data

            try {

                // With no connection, the code throws WebServiceException with status 500. That
                // status is neither 404 nor unauthorized, so control falls through to the local
                // read below.
                if (!dataManager.isNetworkConnected()) {
                    throw WebServiceException(dataManager.getStringRes(R.string.no_internet), HttpURLConnection.HTTP_INTERNAL_ERROR)
                }

                apiCallAppEditions()

            } catch (e: Exception) {

                data.putString("MESSAGE", e.message)

                if (e is WebServiceException) {

                    data.putInt("response_code", e.statusCode)

                    // Only these two cases stop here. The message then has MESSAGE and
                    // response_code but no SUCCESS, and obj stays unset. Every other fetch failure
                    // still goes on to serve the locally stored editions.
                    if (e.statusCode == HttpURLConnection.HTTP_NOT_FOUND || e.isUnAuthorized) {
                        handler.sendMessage(message)
                        return@Runnable
                    }
                }
            }

            var appEditions = listOf<AppEdition>()

            try {

                appEditions = getAppEditions()
                // This runs even when the fetch above failed with any other error. The MESSAGE
                // stored by the first catch is replaced here, while response_code stays in the
                // Bundle.
                data.putBoolean("SUCCESS", true)
                data.putString("MESSAGE", if (appEditions.isEmpty()) dataManager.getStringRes(R.string.no_events) else dataManager.getStringRes(R.string.events_available))

            } catch (e: Exception) {

                // Only a WebServiceException sets message.what, which then holds its status code.
                // Otherwise message.what keeps the value obtainMessage gave it.
                if (e is WebServiceException) {
                    message.what = e.statusCode
                }

                data.putString("MESSAGE", ServiceValidationUtil.validateDownloadException(e, dataManager.getStringRes(R.string.no_events), HttpURLConnection.HTTP_INTERNAL_ERROR).message)
            }

            message.obj = appEditions
            handler.sendMessage(message)

        }).start()
    }

    fun getAppEditions(): List<AppEdition> {
        return arrayListOf()
    }

    /**
     * Preferences are written before the table is touched. A failure while writing rows therefore
     * leaves the new settings stored alongside a partly filled table.
     */
    private fun saveAppEditions(appEditionResponse: AppEditions) {

        //App Editions
        val appEditions = appEditionResponse.appEditions

        //App Details
        val appDetail = appEditionResponse.appDetail

        val preferenceManager = dataManager.getAppPreferenceManager()
        val storeUrl = appEditionResponse.storageUrl

        val editor = preferenceManager.getEditor()
        editor.putString("storage_url", storeUrl)
        // When appDetail is null, both flags become 0 and the offline image is stored as null.
        editor.putInt("app_status", appDetail?.status ?: 0)
        editor.putInt("app_show_offline_image", appDetail?.showOfflineImage ?: 0)
        editor.putString("app_offline_image", appDetail?.offlineImage)
        // commit() writes synchronously on this background thread, so the settings are stored
        // before the rows are replaced.
        editor.commit()

        val db = dataManager.getSQLiteDatabase()
        // Clears all rows before inserting, so the table mirrors only this response. When
        // appEditions is null, the table ends up empty.
        val delete = db.delete("app_editions", null, null)
        Log.i("ExhibitionDao", "####App RMEdition Deleted - $delete")

        appEditions?.let {

            for (appEdition in it) {

                val appEditionId = appEdition.id

                // Rows with a null id, or an id of 0 or below, are skipped without notice. For
                // example, ids [3, null, 0, 7] store only 3 and 7.
                if ((appEditionId != null) && (appEditionId > 0)) {

                    val values = ContentValues()
                    values.put("_id", appEditionId)
                    values.put("event_id", appEdition.eventId)
                    values.put("edition_id", appEdition.editionId)
                    values.put("ae_order", appEdition.order)
                    values.put("name", appEdition.name)
                    values.put("primary_color", appEdition.primaryColor)
                    values.put("action_color", appEdition.exhibitorActionColor)
                    values.put("terms_url", appEdition.edition?.termsUrl)
                    // The logo is the only field passed through validateUrl with the storage URL;
                    // the other image fields are stored as received.
                    values.put("logo", ApiServiceUtil.validateUrl(storeUrl, appEdition.logo))
                    values.put("splash_screen", appEdition.splashScreen)
                    values.put("home_slider_1", appEdition.homeSlider1)
                    values.put("home_slider_2", appEdition.homeSlider2)
                    values.put("home_slider_3", appEdition.homeSlider3)
                    values.put("event_full_name", appEdition.event?.fullName)
                    values.put("event_description", appEdition.event?.description)
                    values.put("event_website", appEdition.event?.website)
                    values.put("event_logo", appEdition.event?.logo)
                    values.put("edition_logo", appEdition.edition?.logo)
                    values.put("edition_description", appEdition.edition?.description)
                    values.put("edition_manager_name", appEdition.edition?.editionManagerName)
                    values.put("edition_manager_email", appEdition.edition?.editionManagerEmail)
                    values.put("edition_manager_phone", appEdition.edition?.editionManagerPhone)
                    values.put("edition_add_line_1", appEdition.edition?.addressLine1)
                    values.put("edition_add_line_2", appEdition.edition?.addressLine2)
                    values.put("edition_footer_info", appEdition.edition?.footerInformation)
                    values.put("twitter_mention", appEdition.edition?.twitterMention)
                    values.put("login_button_enable", appEdition.enableLoginButton)
                    values.put("login_message_enable", appEdition.enableLoginMessage)
                    values.put("login_message", appEdition.loginMessage)
                    values.put("start_date_time", appEdition.edition?.start)
                    values.put("end_date_time", appEdition.edition?.end)

                    // Each insert runs on its own, outside a transaction. CONFLICT_REPLACE means
                    // that if the list repeats an id, the later entry replaces the earlier one. A
                    // return value of -1 marks a failed insert, which is only printed while the
                    // loop goes on.
                    val insertResult = db.insertWithOnConflict("app_editions", null, values, SQLiteDatabase.CONFLICT_REPLACE)

                    if (insertResult <= 0) {
                        println("####Failed to save app edition - $appEditionId")
                    }
                }
            }
        }
    }

    /**
     * Looks up the edition whose _id matches the active id kept in preferences, rather than taking
     * an id from the caller.
     */
    fun getSelectedAppEditionDetail(handler: Handler) {

        Thread(Runnable {

            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data

            try {

                val db = dataManager.getSQLiteDatabase()

                val selectedAppEditionId = dataManager.getAppPreferenceManager().getActiveAppEditionId()

                var appEdition: AppEdition? = null

                // Only the first row is parsed. Because _id takes one value per row under
                // CONFLICT_REPLACE, at most one row matches.
                val cursor = db.rawQuery("SELECT * FROM app_editions WHERE _id = $selectedAppEditionId", null)

                if (cursor.moveToFirst()) {
                    appEdition = AppEdition().parseCursorDetail(cursor)
                }

                cursor.close()

                if (appEdition == null) {
                    // Status 0 marks a missing row. The catch copies this status into
                    // response_code, the same value it uses for non-WebServiceException failures.
                    throw WebServiceException(dataManager.getStringRes(R.string.edition_not_found), 0)
                }

                message.obj = appEdition
                data.putBoolean("SUCCESS", true)

            } catch (e: Exception) {
                data.putString("MESSAGE", e.message)
                data.putInt("response_code", if (e is WebServiceException) e.statusCode else 0)
            }

            handler.sendMessage(message)

        }).start()
    }

    /**
     * Asynchronous wrapper around the blocking overload below, with the same Bundle keys as
     * getSelectedAppEditionDetail.
     */
    fun getAppEditionDetail(appEditionId: Int, handler: Handler) {

        Thread(Runnable {

            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data

            try {

                val appEditionDetail = getAppEditionDetail(appEditionId)

                message.obj = appEditionDetail
                data.putBoolean("SUCCESS", true)

            } catch (e: Exception) {
                data.putString("MESSAGE", e.message)
                data.putInt("response_code", if (e is WebServiceException) e.statusCode else 0)
            }

            handler.sendMessage(message)

        }).start()
    }

    /**
     * Runs on the calling thread. It returns the parsed row or throws WebServiceException with
     * status 0, and never returns null.
     */
    fun getAppEditionDetail(appEditionId: Int): AppEdition {

        val db = dataManager.getSQLiteDatabase()

        var appEdition: AppEdition? = null

        val cursor = db.rawQuery("SELECT * FROM app_editions WHERE _id = $appEditionId", null)

        if (cursor.moveToFirst())
            appEdition = AppEdition().parseCursorDetail(cursor)

        cursor.close()

        if (appEdition == null) {
            throw WebServiceException(dataManager.getStringRes(R.string.edition_not_found), 0)
        }

        return appEdition
    }

    /**
     * Reads the Realm store, not the app_editions SQLite table that saveAppEditions fills, so the
     * two can differ.
     */
    fun getAppEditionPrimaryColor(appEditionId: Int): Int {

        Realm.getDefaultInstance().use {

            val rmAppEdition = it.where(RMAppEdition::class.java).equalTo("editionId", appEditionId).findFirst()
            // The lookup is by editionId, not by _id. With no such edition or no color, it is dark
            // grey. An unparsable color string makes parseColor throw IllegalArgumentException. use
            // closes the Realm instance even on return or throw.
            return rmAppEdition?.primaryColorInt ?: Color.DKGRAY

        }
    }

    fun getAppEditionActionColor(appEditionId: Int): Int {

        Realm.getDefaultInstance().use {

            // An empty string counts as absent. For example, "" falls back to primaryColorInt,
            // while "#FF0000" is parsed to opaque red.
            val rmAppEdition = it.where(RMAppEdition::class.java).equalTo("editionId", appEditionId).findFirst()
            // Same lookup as the primary color, reading exhibitorActionColor; without one, the
            // primary color.
            return rmAppEdition?.exhibitorActionColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
                ?: rmAppEdition?.primaryColorInt ?: Color.DKGRAY

        }
    }

    fun getEventCount(handler: Handler) {

        Thread(Runnable {

            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data

            try {

                val db = dataManager.getSQLiteDatabase()

                // COUNT(_id) counts every stored edition. The Long result is narrowed to Int
                // before being sent.
                val count = DatabaseUtils.longForQuery(db, "SELECT COUNT(_id) FROM app_editions", null).toInt()

                message.obj = count
                data.putBoolean("SUCCESS", true)

            } catch (e: java.lang.Exception) {
                // On failure obj is still an Int, 0, but SUCCESS is absent. Receivers should check
                // SUCCESS to tell an empty table from an error.
                message.obj = 0
                data.putString("MESSAGE", e.message)
            }

            handler.sendMessage(message)

        }).start()
    }
}
