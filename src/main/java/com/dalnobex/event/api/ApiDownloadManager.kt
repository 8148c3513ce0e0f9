package com.dalnobex.event.api

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.dao.remote.SessionDownload
import com.dalnobex.event.dao.remote.SpeakerDownload
import com.dalnobex.event.dao.remote.SponsorDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager

/**
 * Runs ApiDownloadService classes for the active edition, each one created with the given
 * IDataManager: syncData on the calling thread, downloadAllData on a background thread with the
 * outcome reported on the main thread.
 */
class ApiDownloadManager(private val dataManager: IDataManager) {

    interface APIDownloadCallBack {
        fun onSuccess()
        fun onFailed(message: String)
        fun onTokenExpired(message: String)
    }

    /** Runs the services in order; the first failure stops the rest and is thrown. */
    @Throws(WebServiceException::class)
    fun syncData(vararg classes: Class<*>) {
        for (service in classes) {
            (service.getConstructor(IDataManager::class.java).newInstance(dataManager) as ApiDownloadService).downloadData()
        }
    }

    @JvmName("syncDataOf")
    @Throws(WebServiceException::class)
    fun syncData(classes: Array<Class<*>>) = syncData(*classes)

    /** An unauthorized answer goes to onTokenExpired, any other failure to onFailed. */
    fun downloadAllData(classes: Array<Class<*>>, callBack: APIDownloadCallBack) {
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            try {
                syncData(*classes)
                mainHandler.post { callBack.onSuccess() }
            } catch (e: Exception) {
                val message = e.message ?: e.toString()
                mainHandler.post {
                    if (e is WebServiceException && e.isUnAuthorized) callBack.onTokenExpired(message)
                    else callBack.onFailed(message)
                }
            }
        }.start()
    }

    companion object {
        /** Every download of an edition, run on its first login. */
        @JvmStatic
        fun getAllApiServices(): Array<Class<*>> = arrayOf(SessionDownload::class.java, SpeakerDownload::class.java, SponsorDownload::class.java)

        /** The downloads that depend on the signed-in user, run when the edition is already downloaded. */
        @JvmStatic
        fun getCredentialApiServices(): Array<Class<*>> = arrayOf()
    }
}
