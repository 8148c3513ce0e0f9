package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.model.profile.LoginDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.utils.ServiceValidationUtil
import io.realm.Realm

/**
 * The signed-in user: guest entry and the stored registration of the active edition.
 */
class LoginDao(private val dataManager: IDataManager) {

    /** The registration id of the user signed in to the active edition, 0 for a guest. */
    val registrationId: Int
        get() = getUserDetail(dataManager.getAppPreferenceManager().editionId).registrationId

    /** Signs in as a guest on a new thread; the handler gets SUCCESS and MESSAGE. */
    fun continueGuestUser(appEditionId: Int, handler: Handler) {
        Thread {
            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data
            try {
                if (!dataManager.isNetworkConnected()) {
                    throw WebServiceException(dataManager.getStringRes(R.string.no_internet), 500)
                }
                val request = GuestRequest()
                request.appEditionId = appEditionId
                request.deviceId = dataManager.getAppUniqueId()
                val response = ApiServiceUtil.getInstance().createInstance(ApiMethods::class.java)
                    .authenticateGuest(request).execute()
                ServiceValidationUtil.validateDownloadResponse(response, dataManager.getStringRes(R.string.failed_to_login))
                val body = response.body()!!
                dataManager.getAppPreferenceManager().editor.putString("token", body.data.token)
                    .putBoolean("is_guest_user", true).putBoolean("is_user_logged_in", false).apply()
                data.putBoolean("SUCCESS", true)
                data.putString("MESSAGE", body.msg)
            } catch (e: Exception) {
                data.putString("MESSAGE", e.message ?: dataManager.getStringRes(R.string.failed_to_login))
            }
            handler.sendMessage(message)
        }.start()
    }

    /** The stored registration of the edition's signed-in user, or null for a guest. */
    fun getUserRegistration(editionId: Int): RMRegistration? = Realm.getDefaultInstance().use { realm ->
        realm.where(RMRegistration::class.java).equalTo("editionId", editionId).findFirst()
            ?.let { realm.copyFromRealm(it) }
    }

    fun getUserDetail(editionId: Int): LoginDetail {
        val registration = getUserRegistration(editionId) ?: return LoginDetail()
        return LoginDetail(registration.registrationId, registration.exhibitorId ?: 0,
            registration.registrationCategoryId ?: 0, registration.exhibitorAppAccess, registration.email ?: "")
    }

    fun getUserExhibitorId(editionId: Int): Int = getUserDetail(editionId).exhibitorId

    /** The active edition's user as a LoginDetail in message.obj. */
    fun getActiveUserDetail(handler: Handler) = post(handler) {
        getUserDetail(dataManager.getAppPreferenceManager().editionId)
    }

    /** The edition's user registration in message.obj. */
    fun getUserExhibitorInfo(editionId: Int, handler: Handler) = post(handler) {
        getUserRegistration(editionId) ?: throw Exception(dataManager.getStringRes(R.string.record_not_found))
    }

    private fun post(handler: Handler, read: () -> Any) {
        Thread {
            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data
            try {
                message.obj = read()
                data.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                data.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }
}
