/*
 * Loads exhibitor brochures from Realm, sends add, update or delete requests for one brochure to
 * the API, and reads one brochure's details. getBrochures and getMyBags both store an async query
 * and its change listener in the shared brochures fields, so the later call replaces the earlier
 * one; each delivers one PassRealmResults to its handler. addBrochure works on its own thread and
 * reports through an Android Handler message whose Bundle carries the outcome. getBrochureDetail
 * is synchronous and always calls its callback once.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log

import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.IPassRealmResults
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.helper.mvp.PassRealmResults
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.api.ApiV2Methods
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.ui.brochure.create.AddBrochure
import com.dalnobex.event.ui.product.create.AddProductResponse
import com.dalnobex.event.utils.calculateTimeElapsed
import com.dalnobex.event.utils.ServiceValidationUtil

import io.realm.RealmChangeListener
import io.realm.RealmResults

import java.io.File
import java.net.HttpURLConnection

import retrofit2.Response

class BrochureDao(private val dataManager: IDataManager) {

    /**
     * Supplies the default edition and exhibitor ids for queries and the edition and token for
     * uploads.
     */
    private val appPreferences: AppPreferences = dataManager.appPreferenceManager

    /**
     * Shared by getBrochures and getMyBags, so each call overwrites what the other stored; check
     * brochureInitialized before reading it.
     */
    lateinit var brochures: RealmResults<RMExhibitorBrochure>
    lateinit var brochuresChangeListener: RealmChangeListener<RealmResults<RMExhibitorBrochure>>

    fun getBrochures(sortBy: Int = R.id.sort_by_alphabet, exhibitorId: Int = -1,
                     handler: IPassRealmResults<RMExhibitorBrochure>) {
        val passData = PassRealmResults<RMExhibitorBrochure>()
        try {
            val startTimeStamp = System.nanoTime()

            // Only the alphabetical sort has a branch, so any other sortBy runs nothing and the
            // handler is never called.
            when (sortBy) {
                R.id.sort_by_alphabet -> {
                    val queryParams = hashMapOf<String, Any>()
                    queryParams["editionId"] = appPreferences.getEditionId()
                    // -1 means no exhibitor was given, so the logged-in exhibitor from preferences
                    // is used instead.
                    if (exhibitorId == -1) {
                        queryParams["exhibitorId"] = appPreferences.getExhibitorId()
                    } else {
                        queryParams["exhibitorId"] = exhibitorId
                    }
                    Log.d(TAG, queryParams.toString())
                    brochures = RealmSingleton.fetchRealmResultsDynamicUsingMap(
                        RMExhibitorBrochure::class.java, queryParams, "name")
                    brochuresChangeListener = RealmChangeListener<RealmResults<RMExhibitorBrochure>> { result ->
                        result.removeAllChangeListeners()

                        if (result.isNotEmpty()) {
                            passData.isSuccess = result.isNotEmpty()
                            passData.data = result
                            handler.handleData(passData)

                            calculateTimeElapsed("TimeTookBrochure", System.nanoTime(), startTimeStamp)
                        } else {
                            // An empty result still reports success, with the empty list as its
                            // data and the no-brochures message.
                            passData.isSuccess = result.isEmpty()
                            passData.data = result
                            passData.message = dataManager.getStringRes(R.string.no_brochures_found)
                            handler.handleData(passData)
                        }
                    }
                    brochures.addChangeListener(brochuresChangeListener)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A fixed error code of 123 marks a local query failure; isSuccess stays at the
            // PassRealmResults default.
            passData.errorCode = 123
            passData.message = e.message.toString()
            handler.handleData(passData)
        }
    }

    fun addBrochure(apiStatus: Int,
                      addBrochure: AddBrochure,
                      handler: Handler) {
        // The network call is blocking (execute), so it runs on a new thread and only the Handler
        // message returns to the caller's thread.
        Thread(Runnable {
            val msg = handler.obtainMessage()
            val responseBundle = Bundle()
            // The Bundle is attached before it is filled, and the keys added below travel in the
            // same message.
            msg.data = responseBundle
            try {
                val editionId = appPreferences.getEditionId()
                val editionPreferences = appPreferences.getEditionPreferences()
                val userData = LoginDao(dataManager).getUserDetail(editionId)

                addBrochure.exhibitorId = userData.exhibitorId
                addBrochure.registrationId = userData.registrationId
                addBrochure.editionId = editionPreferences.editionId

                // base 64 file body && url
                if (apiStatus == 1 || addBrochure.localFileSelected) {
                    addBrochure.filePath?.let { filePath ->
                        val fileBase64 = File(filePath).readBytes()
                        addBrochure.filePath = Base64.encodeToString(fileBase64, Base64.DEFAULT)
                    }
                } else {
                    addBrochure.filePath = addBrochure.filePath
                }

                val token = editionPreferences.token
                val apiInterface = ApiServiceUtil.getInstance().createInstance(ApiV2Methods::class.java)
                val response: Response<BaseResponse<AddProductResponse>>
                // apiStatus 1 adds, 2 updates, and any other value, such as 3, deletes.
                when(apiStatus) {
                    1 -> response = apiInterface.addExhibitorBrochure(token, addBrochure).execute()
                    2 -> response = apiInterface.updateExhibitorBrochure(token, addBrochure).execute()
                    else -> response = apiInterface.deleteExhibitorBrochure(token, addBrochure).execute()
                }
                // Checks the response before its body is read; anything thrown is handled by the
                // catch below with the same failure text.
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to upload brochure")

                // SUCCESS is set only when the body has data; the other paths leave it absent and
                // set response_code instead.
                response.body()?.data?.let {
                    responseBundle.putBoolean("SUCCESS", true)
                    responseBundle.putString("MESSAGE", response.body()?.msg)
                } ?: run {
                    val apiException = WebServiceException(
                        response.body()?.msg ?: "Response not found", HttpURLConnection.HTTP_INTERNAL_ERROR)
                    responseBundle.putInt("response_code", apiException.statusCode)
                    responseBundle.putString("MESSAGE", apiException.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                val apiException = ServiceValidationUtil.validateDownloadException(
                    e, "Failed to upload brochure", HttpURLConnection.HTTP_INTERNAL_ERROR)
                responseBundle.putInt("response_code", apiException.statusCode)
                responseBundle.putString("MESSAGE", apiException.message)
            }
            // Sent on every path, success or failure, so the receiver always gets exactly one
            // message.
            handler.sendMessage(msg)
        }).start()
    }

    fun getBrochureDetail(appEditionId: Int, brochureId: Int, iPassData: IPassData<RMExhibitorBrochure>) {
        val passData = PassDataObject<RMExhibitorBrochure>()
        try {
            // Success is set before the fetch, so an exception overrides it to false, while a
            // missing record leaves success true with null data.
            passData.isSuccess = true
            passData.message = "Success"
            passData.data = fetchBrochureDetail(appEditionId, brochureId)
        } catch (e: Exception) {
            passData.isSuccess = false
            if (e is WebServiceException) {
                // Only a WebServiceException has a status code; other exceptions leave errorCode
                // at its default.
                passData.errorCode = e.statusCode
            }
            passData.message = e.message.toString()
        }
        iPassData.handleData(passData)
    }

    private fun fetchBrochureDetail(appEditionId: Int, brochureId: Int): RMExhibitorBrochure? {
        // The two arrays pair up by position, so the record must match editionId = appEditionId
        // and id = brochureId.
        return RealmSingleton.fetchRealmModelDynamicSync(
            RMExhibitorBrochure::class.java, arrayOf("editionId", "id"),
            arrayOf(appEditionId, brochureId))
    }

    fun getMyBags(sortBy: Int = R.id.sort_by_alphabet, editionId: Int = -1, userId: Int = -1,
                  handler: IPassRealmResults<RMExhibitorBrochure>) {
        // Runs outside the try, so a failure while reading bag ids reaches the caller instead of
        // the handler.
        val bagIds = RealmSingleton.fetchAsMutableList(
            RMMyBag::class.java,
            "editionId", editionId,
            "userId", userId
        ).map { it.id }
        val passData = PassRealmResults<RMExhibitorBrochure>()
        try {
            val startTimeStamp = System.nanoTime()

            when (sortBy) {
                R.id.sort_by_alphabet -> {
                    // queryParams is only logged; the query below filters on the editionId
                    // parameter, not the one from preferences.
                    val queryParams = hashMapOf<String, Any>()
                    queryParams["editionId"] = appPreferences.getEditionId()
                    Log.d(TAG, queryParams.toString())
                    // Selects brochures linked through myBag to any of the user's bag ids in the
                    // given edition, sorted by name; if the user has no bags, bagIds is empty.
                    brochures = RealmSingleton.inQueryWithBackLinkAsyncWithNotNull(
                        RMExhibitorBrochure::class.java, "myBag", "id",
                        bagIds.toTypedArray(), "editionId", editionId, "name")
                    brochuresChangeListener = RealmChangeListener<RealmResults<RMExhibitorBrochure>> { result ->
                        result.removeAllChangeListeners()

                        if (result.isNotEmpty()) {
                            passData.isSuccess = result.isNotEmpty()
                            passData.data = result
                            handler.handleData(passData)

                            calculateTimeElapsed("TimeTookBrochure", System.nanoTime(), startTimeStamp)
                        } else {
                            // Unlike getBrochures, the empty case leaves data unset, so handlers
                            // get only the message and success flag.
                            passData.isSuccess = result.isEmpty()
                            passData.message = dataManager.getStringRes(R.string.no_brochures_found)
                            handler.handleData(passData)
                        }
                    }
                    brochures.addChangeListener(brochuresChangeListener)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            passData.errorCode = 123
            passData.message = e.message.toString()
            handler.handleData(passData)
        }
    }

    /**
     * Lets callers check before they touch brochures, since reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    val brochureInitialized: Boolean
        get() = this::brochures.isInitialized

    /**
     * Same guard for the listener, which exists only after getBrochures or getMyBags has reached
     * its sort branch.
     */
    val changeListenerInitialized: Boolean
        get() = this::brochuresChangeListener.isInitialized

    companion object {
        private const val TAG = "BrochureDao"
    }
}
