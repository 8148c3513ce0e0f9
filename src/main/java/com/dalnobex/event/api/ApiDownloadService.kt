package com.dalnobex.event.api

import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager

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
}
