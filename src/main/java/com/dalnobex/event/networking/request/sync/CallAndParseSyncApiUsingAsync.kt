/*
 * Builds a sync request off the main thread, sends it through NetworkController, then parses and
 * stores the response on a worker pool. Constructing the class starts the chain: init fills a
 * CreateSyncRequest task and executes it. The task's doInBackground builds the request, and
 * onPostExecute hands it to callRetrofitApi if the activity is still alive. On success the inner
 * sync objects go to savingDataUsingThreadPool, which posts a "Saved" message to a main-looper
 * handler when storage finishes. On error the code clears AppConstants.syncInProcess, shows a
 * toast and hides the sync loader.
 */
package com.dalnobex.event.networking.request.sync

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.dalnobex.event.R
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.ErrorResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.response.syncresponse.response.SyncInnerObject
import com.dalnobex.event.networking.response.syncresponse.response.SyncResponse
import com.dalnobex.event.networking.response.syncresponse.response.SyncResponseHandler
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.CustomToast
import com.dalnobex.event.utils.SyncLoader
import java.net.HttpURLConnection
import retrofit2.Call
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * showLoader and isInitialRequest are read again when the response arrives, so changing them after
 * construction changes how savingDataUsingThreadPool is called. The other arguments are copied
 * into the task once, during init.
 */
class CallAndParseSyncApiUsingAsync(
    private val context: Activity,
    mPrimaryColor: Int,
    appToken: String,
    private val editionId: Int,
    private val registrationId: Int,
    var cpdFor: Int = -1,
    var isLoggedIn: Boolean = false,
    var firstLaunch: Boolean,
    var showLoader: Boolean = false,
    var addTopMargin: Boolean = false,
    desiredTimeZone: String = "Asia/Dubai",
    var isInitialRequest: Boolean = false
) {
    /**
     * Pool sizing depends on the device's core count; with 4 cores the pool gets 9 core threads
     * and a maximum of 12.
     */
    private val KEEP_ALIVE_TIME: Long = 1000
    private val KEEP_ALIVE_TIME_UNIT: TimeUnit = TimeUnit.MILLISECONDS
    private val NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    private val TAG = CallAndParseSyncApi::class.simpleName
    /**
     * Null until callRetrofitApi runs; afterwards it holds the call that was passed to
     * NetworkCall.
     */
    var syncRequestCall: Call<BaseResponse<SyncResponse>>? = null


    init {
        Log.d("SyncApiAsync", "Class Init")
        // The task keeps this instance so that its onPostExecute can call back into
        // callRetrofitApi.
        val request = CreateSyncRequest(this)
        request.initCreateSyncRequest(
            context,
            mPrimaryColor,
            appToken,
            editionId,
            registrationId,
            cpdFor,
            isLoggedIn,
            showLoader,
            addTopMargin,
            firstLaunch,
            desiredTimeZone,
            isInitialRequest
        )
        // AsyncTask.execute is meant to be called on the main thread, so this object should be
        // constructed there.
        request.execute()

    }

    private fun callRetrofitApi(
        syncList: ArrayList<Sync>,
        syncRequest: SyncRequest,
        desiredTimeZone: String = "Asia/Dubai"
    ) {

        // The call is created and stored before NetworkCall enqueues it, so syncRequestCall
        // already refers to it while the request is in flight.
        syncRequestCall = NetworkController.getInstance().getSyncAPI().callSyncAPI(syncRequest)
        NetworkController.getInstance().NetworkCall(
            syncRequestCall,
            object : IApiResponse<BaseResponse<SyncResponse>> {
                override fun onSuccess(response: BaseResponse<SyncResponse>) {
                    // showLoader is passed as isReload.
                    savingDataUsingThreadPool(
                        response.data.sync,
                        editionId,
                        showLoader,
                        desiredTimeZone = desiredTimeZone,
                        isInitialRequest = isInitialRequest
                    )

                }

                override fun onError(throwable: Throwable?) {
                    // Reset before any branch runs, so the flag is cleared even if the parsing
                    // below throws.
                    AppConstants.syncInProcess = false

                    if (throwable is FailureException) {
                        try {
                            // Parsing the error body can throw; any exception here skips the toast
                            // and goes to the catch block.
                            val responseError: ErrorResponse? =
                                throwable.getErrorJsonObject<ErrorResponse>()
                            if (responseError != null) {
                                CustomToast.showToast(
                                    context,
                                    responseError.message
                                )
                            }
                            // For a 401 this only logs the primary colour. If context is not a
                            // BaseActivity, the cast throws and the catch block runs.
                            if (responseError?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                Log.d(
                                    "MethodCall",
                                    (context as BaseActivity).primaryColor.toString()
                                )
                            }

                        } catch (e: Exception) {
                            // After this block, execution still reaches the broadcast and hide
                            // calls at the end of onError. On this path the loader broadcast and
                            // the hide each happen twice.
                            SyncResponseHandler.sendLoaderBroadCast(isShow = false, isSuccess = false)
                            context.runOnUiThread {
                                SyncLoader.hideSyncProgress(context, addTopMargin)
                            }
                            SyncResponseHandler.sendReloadBroadCast(true)

                        }
                    } else {
                        // For a null throwable, the safe call yields null and toString() gives the
                        // text "null", so that is what the toast shows.
                        CustomToast.showToast(
                            context,
                            throwable?.localizedMessage.toString()
                        )
                    }
                    SyncResponseHandler.sendLoaderBroadCast(isShow = false, isSuccess = false)
                    context.runOnUiThread {
                        SyncLoader.hideSyncProgress(context, addTopMargin)
                    }
                }

            }
        )
        // Runs right after the call is enqueued, not after it completes. This clears the same list
        // object the task built.
        syncList.clear()
    }

    fun savingDataUsingThreadPool(
        response: List<SyncInnerObject>,
        editionId: Int,
        isReload: Boolean,
        desiredTimeZone: String = "Asia/Dubai",
        isInitialRequest: Boolean = false
    ) {
        // A new executor is made on every call. With an unbounded queue, ThreadPoolExecutor adds
        // threads beyond the core size only when the queue is full, and that never happens here.
        val executor = ThreadPoolExecutor(
            NUMBER_OF_CORES + 5, NUMBER_OF_CORES + 8,
            KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, LinkedBlockingDeque<Runnable>()
        )
        // Returning false lets the Handler's own handleMessage run after this callback.
        val handler = Handler(Looper.getMainLooper()) {
            val bundle = it.data
            val message = bundle.getString("MESSAGE")
            Log.d("All Process Done", message.toString())
            return@Handler false
        }

        // The message is sent only if handleParsingAndStorageInBackgroundThread returns normally;
        // if it throws, nothing is posted to the handler.
        executor.execute {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            SyncResponseHandler.handleParsingAndStorageInBackgroundThread(
                response,
                editionId,
                isReload,
                registrationId,
                desiredTimeZone,
                isInitialRequest
            )
            bundle.putString("MESSAGE", "Saved")
            bundle.putBoolean("SUCCESS", true)
            message.data = bundle
            handler.sendMessage(message)
        }
        // shutdown lets the already submitted task finish and then stops the pool's threads; it
        // does not wait for the task.
        executor.shutdown()
    }

    private fun clearList() {}

    /**
     * Holds the activity both weakly, for the liveness check in onPostExecute, and directly
     * through context, for showing the loader.
     */
    private class CreateSyncRequest(private val parentClass: CallAndParseSyncApiUsingAsync) :
        AsyncTask<Void, Void, SyncRequest>() {

        private var activityReference: WeakReference<Activity>? = null
        private var mPrimaryColor = 0
        private var appToken = ""
        private var editionId: Int = 0
        private var registrationId = 0
        private var isLoggedIn = false
        private var firstLaunch = false
        private var showLoader = false

        private var desiredTimeZone: String = "Asia/Dubai"
        private var cpdFor = -1
        private var addTopMargin = false
        private var isInitialRequest = false

        /**
         * CreateSyncRequestUsingAsync is a shared object, so its token, edition, cpdFor and login
         * fields are overwritten here before getSyncArray reads them.
         */
        override fun doInBackground(vararg params: Void): SyncRequest {
            Log.d("SyncApiAsync", "Async Class Do In Background")
            val obj = CreateSyncRequestUsingAsync
            obj.token = appToken
            obj.editionID = editionId
            obj.cpdFor = cpdFor
            obj.isLoggedIn = isLoggedIn
            syncList = obj.getSyncArray()

            try {
                val gson = Gson()
                // The JSON is only printed to standard output. A serialisation failure is logged
                // and the request is still built.
                val jsonWhichIsGoingToBeSent = gson.toJson(syncList)
                print("MySyncRequest:  $jsonWhichIsGoingToBeSent")
            } catch (e: Exception) {
                Log.d("SyncListError", "" + e.message)
            }

            val syncRequest = obj.createSyncParentObject(syncList)
            return syncRequest

        }

        /**
         * Runs on the main thread. If the activity is gone or finishing, no network call is made,
         * and the loader shown in onPreExecute is not hidden here.
         */
        override fun onPostExecute(syncRequest: SyncRequest) {
            Log.d("SyncApiAsync", "Async Class onPostExecute before activity check")
            val activity = activityReference?.get()
            if (activity == null || activity.isFinishing) return
            parentClass.callRetrofitApi(syncList, syncRequest, desiredTimeZone)
            Log.d("SyncApiAsync", "Async Class onPostExecute After activity check")
        }

        /**
         * Runs before doInBackground. The loader is shown only when firstLaunch or addTopMargin is
         * true; showLoader is not checked.
         */
        override fun onPreExecute() {
            Log.d("SyncApiAsync", "Async Class onPreExecute")
            val activity = context ?: return
            activity.runOnUiThread {
                if (firstLaunch || addTopMargin)
                    SyncLoader.showSyncProgress(
                        firstLaunch,
                        activity,
                        mPrimaryColor,
                        activity.getString(R.string.loading_msg),
                        addTopMargin
                    )
            }
        }

        /**
         * Null until initCreateSyncRequest sets it, in which case onPreExecute returns without
         * showing anything.
         */
        private var context: Activity? = null
        /**
         * Must be called before execute, because every callback reads the fields set here.
         */
        fun initCreateSyncRequest(
            context: Activity,
            mPrimaryColor: Int,
            appToken: String,
            editionId: Int,
            registrationId: Int,
            cpdFor: Int = -1,
            isLoggedIn: Boolean = false,
            showLoader: Boolean = false,
            addTopMargin: Boolean = false,
            firstLaunch: Boolean,
            desiredTimeZone: String = "Asia/Dubai",
            isInitialRequest: Boolean = false
        ) {
            this.context = context
            activityReference = WeakReference(context)
            this.mPrimaryColor = mPrimaryColor
            this.appToken = appToken
            this.editionId = editionId
            this.registrationId = registrationId
            this.cpdFor = cpdFor
            this.isLoggedIn = isLoggedIn
            this.showLoader = showLoader
            this.addTopMargin = addTopMargin
            this.firstLaunch = firstLaunch
            this.desiredTimeZone = desiredTimeZone
            this.isInitialRequest = isInitialRequest
            Log.d("SyncApiAsync", "Async Class Constructor Init")
        }

        /**
         * Filled in doInBackground, passed to callRetrofitApi in onPostExecute, and cleared there
         * once the request has been sent.
         */
        private var syncList: ArrayList<Sync> = ArrayList<Sync>()

    }


}
