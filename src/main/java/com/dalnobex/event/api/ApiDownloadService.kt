package com.dalnobex.event.api

import android.content.ContentValues
import com.dalnobex.event.R
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.utils.ServiceValidationUtil
import java.net.HttpURLConnection
import retrofit2.Call

/**
 * One download of the active edition's data (sessions, speakers, sponsors, ...): downloadData
 * fetches it from the backend and stores it locally, or throws a WebServiceException.
 * ApiDownloadManager creates each service with the IDataManager constructor and runs it.
 */
abstract class ApiDownloadService {

    lateinit var dataManager: IDataManager

    val appPreferences: AppPreferences
        get() = dataManager.appPreferenceManager

    constructor()

    constructor(dataManager: IDataManager) {
        this.dataManager = dataManager
    }

    @Throws(WebServiceException::class)
    abstract fun downloadData()

    /** One "?" placeholder per id for an IN (...) clause whose ids are bound; null for no ids. */
    protected fun prepareInArgument(args: Array<String>): String? =
        if (args.isEmpty()) null else args.joinToString(",") { "?" }

    /**
     * Fetches a list of the active edition (event, edition_id and token as the query) and replaces
     * that edition's rows of table with one row a record; offline it throws at once.
     */
    @Throws(WebServiceException::class)
    protected fun <T> replaceEditionRows(table: String, failure: String, request: (ApiMethods, Map<String, String>) -> Call<BaseResponse<List<T>>>,
                                         row: (T) -> ContentValues?) {
        if (!dataManager.isNetworkConnected()) throw WebServiceException(dataManager.getStringRes(R.string.no_internet), HttpURLConnection.HTTP_INTERNAL_ERROR)
        try {
            val appEditionId = appPreferences.getActiveAppEditionId()
            val edition = appPreferences.getEditionPreferences()
            val params = mapOf("event" to edition.getEventId().toString(), "edition_id" to edition.getEditionId().toString(),
                "token" to edition.getToken())
            val response = request(ApiServiceUtil.getInstance().createInstance(ApiMethods::class.java), params).execute()
            ServiceValidationUtil.validateDownloadResponse(response, failure)
            val database = dataManager.getSQLiteDatabase()
            database.beginTransaction()
            try {
                database.delete(table, "app_edition_id = ?", arrayOf(appEditionId.toString()))
                response.body()?.data?.forEach { record ->
                    row(record)?.let { values ->
                        values.put("app_edition_id", appEditionId)
                        database.insertWithOnConflict(table, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
                    }
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } catch (e: Exception) {
            throw ServiceValidationUtil.validateDownloadException(e, failure, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }
}
