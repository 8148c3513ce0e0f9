/*
 * Reads and updates inbox notifications for an app edition from two stores: a SQLite `inbox` table
 * through raw queries, and Realm `RMNotification` records through RealmSingleton, whose results go
 * back to IPassData or IPassRealmList callbacks. It also registers the device for push
 * notifications. The public registerNotificationUser waits for the FCM token, then a worker thread
 * builds a RegisterNotificationRequest and posts it with a blocking Retrofit call. Outcomes reach
 * the caller's Handler as one Message whose Bundle uses keys such as "STATUS", "MESSAGE" and
 * "SUCCESS". On every failure route "STATUS" is the negation of notificationEnabled.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.inbox.InboxDetail
import com.dalnobex.event.dao.model.inbox.RegNotificationResponse
import com.dalnobex.event.dao.model.inbox.RegisterNotificationRequest
import com.dalnobex.event.dao.model.profile.LoginDetail
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.IPassRealmList
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.helper.mvp.PassRealmList
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.api.ApiV2Methods
import com.dalnobex.event.networking.response.announcements.RMNotification
import com.dalnobex.event.utils.ServiceValidationUtil

import io.realm.RealmAny

import java.io.IOException
import java.net.HttpURLConnection

import retrofit2.Response

/**
 * All dependencies come from dataManager during construction, so it must already supply the string
 * resource, the open database and the preferences when this class is created.
 */
class InboxDao(private val dataManager: IDataManager) {

    companion object {
        private const val TAG = "InboxDao"
    }

    /**
     * Fallback text given to ServiceValidationUtil whenever an exception or bad response is turned
     * into a WebServiceException.
     */
    private val defaultFailedMessage: String = dataManager.getStringRes(R.string.failed_to_register_notification)


    /**
     * Used only by the SQLite paths; the Realm paths go through RealmSingleton instead.
     */
    private val db: SQLiteDatabase = dataManager.sqLiteDatabase

    private val appPreferences: AppPreferences = dataManager.getAppPreferenceManager()

    @Throws(Exception::class)
    fun getInboxList(appEditionId: Int): List<InboxDetail> {
        val list = ArrayList<InboxDetail>()
        val query = "SELECT * FROM inbox  WHERE ib_app_edition_id = " + appEditionId +
                " ORDER BY ib_created_on DESC"
        val cursor = db.rawQuery(query, null)
        cursor.run {
            // moveToFirst is false for an empty cursor, so the loop is skipped and the empty list
            // is returned.
            if (moveToFirst()) {
                while (!isAfterLast) {
                    val inboxDetail = InboxDetail()
                    // Each row is parsed into a fresh InboxDetail read from the cursor's current
                    // position.
                    list.add(inboxDetail.parseInboxDetail(cursor))
                    moveToNext()
                }
            }
            close()
        }

        return list
    }

    /**
     * Realm overload, ordered by "createdAt". isSuccess is false for a null or empty list, so an
     * edition with no notifications is reported as a failure. The callback runs synchronously on
     * the calling thread.
     */
    fun getInboxList(appEditionId: Int, iPassList: IPassRealmList<RMNotification>) {
        PassRealmList<RMNotification>().apply {
            this.list = RealmSingleton.fetchRealmListWithBackLinks(
                RMNotification::class.java,
                appEditionId,
                "createdAt"
            )
            this.isSuccess = !this.list.isNullOrEmpty()
            iPassList.handleData(this)
        }
    }

    fun getUnReadCount(appEditionId: Int, iPassList: IPassData<Long?>) {
        val passObject = PassDataObject<Long?>()
        // Counts records that match both editionId and isRead == false.
        passObject.data = RealmSingleton.checkCount(
            RMNotification::class.java,
            hashMapOf("editionId" to RealmAny.valueOf(appEditionId), "isRead" to RealmAny.valueOf(false))
        )
        // isSuccess only means a count came back; a count of zero is still a success.
        passObject.isSuccess = passObject.data != null
        iPassList.handleData(passObject)
    }

    /**
     * Looks up a single notification by its "id" field; when no record matches, data is null and
     * isSuccess is false.
     */
    fun getInboxDetail(inboxId: Int, iPassData: IPassData<RMNotification?>) {
        val inboxDetail = PassDataObject<RMNotification?>().apply {
            this.data = RealmSingleton.selectRecordAsJavaModel(
                RMNotification::class.java,
                "id",
                inboxId
            )
            this.isSuccess = this.data != null
        }
        iPassData.handleData(inboxDetail)
    }


    /**
     * Returns at once; the result arrives later on the handler. Three routes send a failure
     * Message: an exception while starting the token request, a failed or cancelled token task,
     * and an exception thrown from the success branch.
     */
    fun registerNotificationUser(
        editionPreferences: EditionPreferences, notificationEnabled: Boolean,
        handler: Handler
    ) {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                var message = handler.obtainMessage()
                val bundle = Bundle()
                message.data = bundle

                // A failed task is not successful and not cancelled, so this listener does nothing
                // for it; the failure listener below sends that Message instead. Each outcome
                // therefore gets one Message.
                if (task.isSuccessful) {
                    try {
                        val token = task.result
                        Log.d(
                            "InboxDao",
                            "####FCM Token received"
                        )

                        // On success the worker thread sends its own Message. The Message built
                        // here is sent only if this call throws.
                        registerNotificationUser(editionPreferences, notificationEnabled, token, handler)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val dlse: WebServiceException =
                            ServiceValidationUtil.validateDownloadException(e, defaultFailedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)
                        // Only this path puts "response_code" in the bundle; the worker thread
                        // reports the status code in message.what instead.
                        bundle.putInt("response_code", dlse.statusCode)
                        bundle.putString("MESSAGE", dlse.message)
                        bundle.putBoolean("STATUS", !notificationEnabled)
                        handler.sendMessage(message)
                    }
                } else if (task.isCanceled) {
                    // Token not available: report the previous notification state back
                    bundle.putBoolean("STATUS", !notificationEnabled)
                    handler.sendMessage(message)
                }
            }.addOnFailureListener { exception ->
                FirebaseCrashlytics.getInstance().recordException(exception)

                val message: Message = handler.obtainMessage()
                val bundle = Bundle()
                message.data = bundle

                Log.e("InboxDao", "####OnFailureListener -> " + exception.message)
                bundle.putBoolean("STATUS", !notificationEnabled)
                handler.sendMessage(message)
            }
        } catch (e: Exception) {

            // Catches exceptions thrown synchronously while the token request is being set up,
            // before any listener has run.
            FirebaseCrashlytics.getInstance().recordException(e)

            val message: Message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle

            var dlse = ServiceValidationUtil.validateDownloadException(e, defaultFailedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)

            bundle.putString("MESSAGE", dlse.message)
            bundle.putBoolean("STATUS", !notificationEnabled)
            handler.sendMessage(message)
        }
    }


    @Throws(WebServiceException::class)
    private fun registerNotificationUser(
        editionPreferences: EditionPreferences, notificationEnabled: Boolean,
        fcmToken: String, handler: Handler
    ) {
        Thread {
            var message: Message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {

                updateNewFCMToken(editionPreferences, notificationEnabled, fcmToken)

                bundle.putBoolean("SUCCESS", true)
                // On success "STATUS" echoes the requested setting, the opposite of every failure
                // path.
                bundle.putBoolean("STATUS", notificationEnabled)
                bundle.putString("MESSAGE", dataManager.getStringRes(R.string.registered_success))
            } catch (e: Exception) {
                e.printStackTrace()

                val dlse: WebServiceException =
                    ServiceValidationUtil.validateDownloadException(e, defaultFailedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)
                // The error code travels in message.what, so the receiver must read it there
                // rather than from the bundle.
                message.what = dlse.statusCode
                bundle.putString("MESSAGE", dlse.message)
                bundle.putBoolean("STATUS", !notificationEnabled)
            }
            handler.sendMessage(message)
        }.start()
    }


    @Throws(WebServiceException::class, Exception::class)
    fun updateNewFCMToken(
        editionPreferences: EditionPreferences,
        notificationEnabled: Boolean,
        fcmToken: String
    ) {
        if (fcmToken.isEmpty())
            throw Exception(dataManager.getStringRes(R.string.invalid_fcm_token))

        dataManager.getAppPreferenceManager().setFcmToken(fcmToken)

        val uniqueId: String? = dataManager.getAppUniqueId()
        if (uniqueId == null)
            throw Exception(dataManager.getStringRes(R.string.unique_id_not_found))

        val request = RegisterNotificationRequest().apply {
            this.token = editionPreferences.token
            this.eventId = editionPreferences.eventId
            this.editionId = editionPreferences.editionId
            this.fcmToken = fcmToken

            this.deviceId = uniqueId
            this.deviceType = "android"

            // Encoded as 1 or 0; registerUserToServer decodes it again with status == 1.
            this.status = if (notificationEnabled) 1 else 0

            // Logged-in users are registered with their registration category
            if (editionPreferences.isUserLoggedIn) {
                // The login record for this edition supplies the registration id and category sent
                // to the server.
                val loginDetail: LoginDetail = LoginDao(dataManager).getUserDetail(editionPreferences.editionId)
                this.registrationId = loginDetail.registrationId

                // A category of 0 is rejected for logged-in users, while guests are sent
                // registrationType 0.
                if (loginDetail.regCategoryId == 0)
                    throw Exception(dataManager.getStringRes(R.string.cat_typeid_invalid))

                this.registrationType = loginDetail.regCategoryId
            } else {
                this.registrationType = 0
            }

        }

        registerUserToServer(editionPreferences, request)
    }

    @Throws(WebServiceException::class, IOException::class)
    private fun registerUserToServer(
        editionPreferences: EditionPreferences,
        request: RegisterNotificationRequest
    ): RegNotificationResponse.NotificationUser {
        // execute() is synchronous, so this method and its public caller updateNewFCMToken must
        // not run on the main thread.
        val methods: ApiV2Methods = ApiServiceUtil.getInstance().createInstance(ApiV2Methods::class.java)
        val response: Response<BaseResponse<RegNotificationResponse.NotificationUser>> =
            methods.registerNotificationUser(request).execute()
        // Validation runs before the body is read; the !! below throws if the body is null.
        ServiceValidationUtil.validateDownloadResponse(response, defaultFailedMessage)
        val notificationResponse: BaseResponse<RegNotificationResponse.NotificationUser> = response.body()!!
        // The switch that the server now holds is the one that Settings shows.
        editionPreferences.setNotificationEnabled(request.status == 1)

        notificationResponse.data?.updatedAt

        return notificationResponse.data
    }


    /**
     * Marks the Realm record read inside a transaction on that record's own realm. When no record
     * matches, no transaction runs and isSuccess is false.
     */
    fun updateReadStatus(inboxId: Int, iPassData: IPassData<RMNotification?>) {
        val passObject = PassDataObject<RMNotification?>().apply {
            this.data = RealmSingleton.selectRecordAsJavaModel(
                RMNotification::class.java,
                "id",
                inboxId
            )
            this.isSuccess = this.data != null
            this.data?.realm?.executeTransaction {
                data?.isRead = true
            }
        }
        iPassData.handleData(passObject)
    }

    private fun updateReadStatus(inboxId: Int): Boolean {
        var isUpdated = false
        val values = ContentValues()
        values.put("ib_is_read", 1)

        val recordCount = db.update(
            "inbox",
            values,
            "ib_inbox_id = " + inboxId, null
        )
        if (recordCount > 0) isUpdated = true

        return isUpdated
    }


    /**
     * Runs on a worker thread. "SUCCESS" is false when no row was updated. On an exception
     * "SUCCESS" is left unset and "MESSAGE" holds the exception text.
     */
    fun updateAllReadStatus(handler: Handler) {

        Thread {
            var message = handler.obtainMessage()
            var bundle = Bundle()
            message.data = bundle
            try {
                val success = updateAllReadStatus()
                bundle.putBoolean("SUCCESS", success)

                if (!success) FirebaseCrashlytics.getInstance().log("Failed to update read status")

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }


    private fun updateAllReadStatus(): Boolean {
        var isUpdated = false

        val values = ContentValues()
        values.put("ib_is_read", 1)

        // The null where clause updates every inbox row in every edition. The count includes rows
        // that were already read, so this returns false only when the table is empty.
        val recordCount = db.update(
            "inbox",
            values,
            null,
            null
        )
        if (recordCount > 0) isUpdated = true

        return isUpdated
    }


}
