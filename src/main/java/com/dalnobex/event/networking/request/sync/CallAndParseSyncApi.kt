/*
 * Sends a sync request built from a list of sync entries, shows a progress loader while the
 * request runs, and hands a successful response to a background executor that parses and stores
 * it. The call settings (token, edition, cpdFor, login flag) are copied onto the shared
 * CreateSyncRequestUsingAsync object on each call. On error, a toast is shown, the loader is
 * hidden and a broadcast is sent. Completion of the background storage is reported only as a log
 * message on the main thread.
 */
package com.dalnobex.event.networking.request.sync

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.response.SyncInnerObject
import com.dalnobex.event.networking.response.syncresponse.response.SyncResponse
import com.dalnobex.event.networking.response.syncresponse.response.SyncResponseHandler
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.CustomToast
import com.dalnobex.event.utils.SyncLoader
import java.net.HttpURLConnection
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import retrofit2.Call

/**
 * cpdFor and isLoggedIn are read again on every callSyncWebApi call, so changing them affects only
 * later requests; desiredTimeZone is passed on to storage on success.
 */
class CallAndParseSyncApi(
    private val context: Activity,
    private val mPrimaryColor: Int,
    private val appToken: String,
    private val editionId: Int,
    private val registrationId: Int,
    var cpdFor: Int = -1,
    var isLoggedIn: Boolean = false,
    var desiredTimeZone: String = "Asia/Dubai"
) {

    private val KEEP_ALIVE_TIME = 1000.toLong()
    private val KEEP_ALIVE_TIME_UNIT: TimeUnit = TimeUnit.MILLISECONDS
    /**
     * Sets the size of the pool that savingDataUsingThreadPool creates.
     */
    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors() // Returns the number of available processors

    private var syncList: ArrayList<Sync> = arrayListOf()

    var syncRequestCall: Call<BaseResponse<SyncResponse>>? = null

    private var showLoader = false
    private var addTopMargin = false

    private val TAG = CallAndParseSyncApi::class.simpleName

    fun callSyncWebApi(
        firstLaunch: Boolean,
        dataList: ArrayList<Sync>?,
        showLoader: Boolean,
        addTopMargin: Boolean
    ) {
        context.runOnUiThread {
            // The loader is shown only for a first launch or a top-margin layout; the showLoader
            // argument plays no part in this check.
            if (firstLaunch || addTopMargin) {
                SyncLoader.showSyncProgress(
                    firstLaunch,
                    context,
                    mPrimaryColor,
                    context.getString(R.string.loading_msg),
                    addTopMargin
                )
            }
        }

        this.showLoader = showLoader
        this.addTopMargin = addTopMargin
        val sync = CreateSyncRequestUsingAsync
        sync.token = appToken
        sync.editionID = editionId
        sync.cpdFor = cpdFor
        sync.isLoggedIn = isLoggedIn

        // A null dataList falls back to the full array that the request builder supplies.
        val tempDataList: ArrayList<Sync> = dataList ?: sync.getSyncArray()

        syncList = tempDataList

        val data: SyncRequest = sync.createSyncParentObject(tempDataList)

        // The call is kept in a public field, so outside code can reach the in-flight request.
        syncRequestCall = NetworkController.getInstance().syncAPI.callSyncAPI(data)
        NetworkController.getInstance().NetworkCall(syncRequestCall, object :
            IApiResponse<BaseResponse<SyncResponse>> {
            override fun onSuccess(response: BaseResponse<SyncResponse>) {
                // The showLoader argument becomes isReload for storage.
                savingDataUsingThreadPool(
                    response.data.sync,
                    editionId,
                    showLoader,
                    desiredTimeZone
                )
            }

            override fun onError(throwable: Throwable?) {
                // The flag is cleared only here; the success path leaves it untouched in this
                // class.
                AppConstants.syncInProcess = false
                if (throwable is FailureException) {
                    try {
                        val errorObjectRes = throwable.errorJsonObject

                        if (errorObjectRes != null) {
                            CustomToast.showToast(context, errorObjectRes.message)
                        }

                        // A missing error object also ends up in the fallback below
                        val statusCode = errorObjectRes.statusCode
                        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            Log.d(
                                "MethodCall",
                                (context as BaseActivity).primaryColor.toString() + ""
                            )
                        }
                    } catch (e: Exception) {
                        // Reached when reading the error object throws. Execution then continues
                        // past this block, so the hide broadcast and hide call below run again.
                        SyncResponseHandler.sendLoaderBroadCast(isShow = false, isSuccess = false)
                        context.runOnUiThread {
                            SyncLoader.hideSyncProgress(
                                context,
                                addTopMargin
                            )
                        }
                        SyncResponseHandler.sendReloadBroadCast(isReload = true)
                    }
                } else {
                    // Kotlin's toString on a null message yields the text "null", so a throwable
                    // without a message still produces a toast.
                    CustomToast.showToast(context, throwable?.localizedMessage.toString())
                }

                SyncResponseHandler.sendLoaderBroadCast(isShow = false, isSuccess = false)
                context.runOnUiThread {
                    SyncLoader.hideSyncProgress(
                        context,
                        addTopMargin
                    )
                }
            }
        })

        // Runs as soon as NetworkCall returns. syncList is the same list object as dataList or the
        // builder's array, so the caller's list is emptied too.
        clearList()
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and show toasts only when hosted by
     * HomePageActivity. doInBackground stores only the first list passed to execute.
     */
    inner class LongOperation :
        AsyncTask<List<SyncInnerObject>, Void, String>() {
        protected override fun onPreExecute() {
            if (context is HomePageActivity) {
                context.showToastMessage(context.getString(R.string.db_operation_started))
            }
        }

        protected override fun doInBackground(vararg params: List<SyncInnerObject>): String {
            SyncResponseHandler.handleParsingAndStorageInBackgroundThread(
                params[0],
                editionId,
                true,
                registrationId
            )
            return "Data Stored"
        }

        protected override fun onPostExecute(result: String) {
            if (context is HomePageActivity) {
                context.showToastMessage(result)
            }
        }
    }

    fun savingDataUsingThreadPool(
        response: List<SyncInnerObject>,
        editionId: Int,
        isReload: Boolean,
        desiredTimeZone: String = "Asia/Dubai"
    ) {
        // A new pool is created on each call. With the unbounded deque, the pool never grows past
        // its core size. For example, with 4 cores the core size is 9 and the maximum of 12 is
        // never reached, and this method submits a single task.
        val executor = ThreadPoolExecutor(
            NUMBER_OF_CORES + 5,
            NUMBER_OF_CORES + 8,
            KEEP_ALIVE_TIME,
            KEEP_ALIVE_TIME_UNIT,
            LinkedBlockingDeque<Runnable>()
        )

        // Runs on the main looper. It only logs the MESSAGE string. Returning false leaves the
        // message unclaimed, so the Handler's own handleMessage is also called.
        val handler = Handler(Looper.getMainLooper()) {
            val bundle = it.data
            val result = bundle.getString("MESSAGE")
            Log.d("All Process Done", "" + result)
            false
        }

        executor.execute {

            val msg = handler.obtainMessage()
            val bundle = Bundle()

            // Blocks the pool thread until parsing and storage finish, so the message below is
            // sent only after they return.
            SyncResponseHandler.handleParsingAndStorageInBackgroundThread(
                response,
                editionId,
                isReload,
                registrationId,
                desiredTimeZone
            )

            bundle.putString("MESSAGE", "Saved")
            bundle.putBoolean("SUCCESS", true)
            msg.data = bundle
            handler.sendMessage(msg)
        }
        // Shutting down lets the submitted task finish but rejects any further tasks. The idle
        // thread then ends after the one-second keep-alive.
        executor.shutdown()
    }

    private fun clearList() {
        syncList.clear()
    }
}
