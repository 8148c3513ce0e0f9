/*
 * Keeps the chat messages and visitor directory of an event edition in step between a remote API,
 * a Realm store and a SQLite visitor table. Each public entry point starts a background Thread,
 * syncs with the server, reads local data and reports back through the caller's Handler. The reply
 * Message carries the result in obj and a Bundle with SUCCESS, MESSAGE and, for a
 * WebServiceException, response_code. Outgoing messages kept locally with id 0 are pushed by
 * syncMessage before fresh messages are downloaded and merged into Realm, where stored rows keep
 * their read flag. An unauthorized error ends a request early, while other sync failures still let
 * local data be returned.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.model.message.MessageRequest
import com.dalnobex.event.dao.model.message.SendMessage
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.api.ApiV2Methods
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage
import com.dalnobex.event.networking.response.messaging.RMVisitorInfo
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorDirectoryResponse
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavExhibitor
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavProduct
import com.dalnobex.event.ui.directory.search.SearchVisitorRequest
import com.dalnobex.event.utils.ServiceValidationUtil
import io.realm.ImportFlag
import io.realm.Realm
import io.realm.Sort
import org.parceler.Parcels
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Every Realm read hands out copies made with copyFromRealm before the instance closes, so results
 * can go to the handler's thread. The appPreferences and db properties are read from dataManager
 * when the dao is built.
 */
class DirectoryDao(private val dataManager: IDataManager) {

    /**
     * Pushes each pending message (id 0) of the current edition to the server, oldest first, so
     * the server sees them in the order they were written. A failure on any message stops the
     * loop, and later pending messages stay in Realm for the next call. Callers must run it off
     * the main thread because sendMessageToServer makes blocking network calls.
     */
    private fun syncMessage(editionPreferences: EditionPreferences) {
        try {
            val appEditionId = editionPreferences.editionId

            // When the user is logged out it returns without touching Realm or the network, so no
            // exception is raised for that case.
            if (!editionPreferences.isUserLoggedIn) return

            // The pending rows are detached copies, so sendMessageToServer can open its own Realm
            // instances and transactions while it walks this list.
            val newMessages = ArrayList<RMExhibitorAppMessage>()

            // Messages with id 0 have not been sent to the server yet
            Realm.getDefaultInstance().use { realm ->
                newMessages.addAll(
                    realm.copyFromRealm(
                        realm.where(RMExhibitorAppMessage::class.java)
                            .equalTo("editionId", appEditionId)
                            .equalTo("id", 0)
                            .sort("createdAt", Sort.ASCENDING)
                            .findAll()
                    )
                )
            }

            when (newMessages.size) {
                0 -> Log.d("New Messages", "No New Messages")
                else -> {
                    newMessages.forEach {
                        sendMessageToServer(editionPreferences, it, appEditionId)
                    }
                }
            }
        } catch (ex: Exception) {
            // Any error, including a WebServiceException from validateDownloadResponse, goes
            // through validateDownloadException with the failed_to_sync_msgs text and a 500
            // fallback code, and the result is thrown to the caller.
            throw ServiceValidationUtil.validateDownloadException(
                ex,
                dataManager.getStringRes(R.string.failed_to_sync_msgs),
                HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * Sends one message and posts the outcome itself on the given handler. On success obj is the
     * server's copy of the message and SUCCESS is true. If the body has no data, MESSAGE is the
     * HTTP reason phrase. Exceptions go to the caller, which then posts its own failure message,
     * so the handler gets exactly one message per call from this path.
     */
    @Throws(Exception::class)
    private fun sendMessageToServer(editionPreferences: EditionPreferences, it: RMExhibitorAppMessage, appEditionId: Int, handler: Handler) {
        // The reply message is taken from the handler before the network call, and it is sent only
        // when the call returns normally.
        val sendMessageObtain = handler.obtainMessage()
        val bundle = Bundle()
        sendMessageObtain.data = bundle

        val sendMessage = SendMessage()
        sendMessage.token = editionPreferences.token
        sendMessage.eventId = editionPreferences.eventId
        sendMessage.editionId = editionPreferences.editionId
        sendMessage.from = it.from
        // Only a message whose from is "Exhibitor" carries the sender's exhibitor registration id.
        // A visitor message leaves that field unset on the request.
        if (sendMessage.from.equals("Exhibitor")) {
            val exhibitorRegistrationId = it.exhibitorRegistrationId
            sendMessage.exhibitorRegistrationId = exhibitorRegistrationId

            // A null registration id throws NullPointerException at the !!, which the caller
            // reports. A value of zero or below is only logged, and the message is still sent.
            if (exhibitorRegistrationId!! <= 0) {
                Log.e(TAG, "Sender ID not found")
            }
        }
        sendMessage.exhibitorId = it.exhibitorId
        sendMessage.visitorId = it.visitorId
        sendMessage.message = it.message

        // execute() is a blocking Retrofit call, so it runs on the calling background thread.
        val sendMessageResponse = NetworkController.getInstance().apiMethods.sendMessage(sendMessage).execute()

        // Throws on a response it rejects, so the lines below only run for a response that passed
        // validation.
        ServiceValidationUtil.validateDownloadResponse(sendMessageResponse, dataManager.getStringRes(R.string.failed_to_send_msg))

        val responseMessage = sendMessageResponse.body()?.data

        if (responseMessage != null) {
            // The server copy does not come with the local userExhibitorId, so it is copied over
            // from the outgoing message before the server copy is stored and posted.
            responseMessage.userExhibitorId = it.userExhibitorId
            updateMessageByLocalId(appEditionId, responseMessage)
            sendMessageObtain.obj = responseMessage
            bundle.putBoolean("SUCCESS", true)
        } else {
            bundle.putString("MESSAGE", sendMessageResponse.message())
        }
        handler.sendMessage(sendMessageObtain)
    }

    /**
     * Same request building as the handler overload, used by syncMessage. After the server copy is
     * stored, the local pending copy is removed. Nothing is reported to a handler, and errors go
     * to syncMessage.
     */
    @Throws(Exception::class)
    private fun sendMessageToServer(editionPreferences: EditionPreferences, it: RMExhibitorAppMessage, appEditionId: Int) {
        val sendMessage = SendMessage()
        sendMessage.token = editionPreferences.token
        sendMessage.eventId = editionPreferences.eventId
        sendMessage.editionId = editionPreferences.editionId
        sendMessage.from = it.from
        if (sendMessage.from.equals("Exhibitor")) {
            val exhibitorRegistrationId = it.exhibitorRegistrationId
            sendMessage.exhibitorRegistrationId = exhibitorRegistrationId

            if (exhibitorRegistrationId!! <= 0) {
                Log.e(TAG, "Sender ID not found")
            }
        }
        sendMessage.exhibitorId = it.exhibitorId
        sendMessage.visitorId = it.visitorId
        sendMessage.message = it.message

        val sendMessageResponse = NetworkController.getInstance().apiMethods.sendMessage(sendMessage).execute()

        ServiceValidationUtil.validateDownloadResponse(sendMessageResponse, dataManager.getStringRes(R.string.failed_to_send_msg))

        val responseMessage = sendMessageResponse.body()?.data

        // The server copy is saved first and the pending rows are deleted afterwards. A pending
        // row is matched on edition, id 0 and the same createdAt, so a pending row with a
        // different timestamp stays queued. When the body has no data, nothing is deleted and the
        // message is sent again on the next sync.
        if (responseMessage != null) {
            updateMessageByLocalId(appEditionId, responseMessage)
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction { r ->
                    r.where(RMExhibitorAppMessage::class.java)
                        .equalTo("editionId", appEditionId)
                        .equalTo("id", 0)
                        .equalTo("createdAt", it.createdAt)
                        .findAll()
                        .deleteAllFromRealm()
                }
            }
        }
    }

    /**
     * Stamps the edition on the message only, not on its visitorInfo, then stores it through the
     * shared single-message save path.
     */
    private fun saveOfflineMessage(appEditionId: Int, exAppMessage: RMExhibitorAppMessage) {
        exAppMessage.editionId = appEditionId
        saveExhibitorAppMessageObject(exAppMessage)
    }

    /**
     * Returns the text of the matching messages, newest first, or an empty list when none match.
     * The read field is compared against the limit argument, so limit works as a read-state filter
     * and not as a cap on the row count. For example, limit 0 returns the messages whose read is
     * 0.
     */
    fun getUnreadMessages(appEditionId: Int, visitorRegId: Int, exhibitorId: Int, receivedFrom: String, limit: Int): List<String> {
        var messages: List<String> = mutableListOf()

        Realm.getDefaultInstance().use { realm ->
            val results = realm.where(RMExhibitorAppMessage::class.java)
                .equalTo("editionId", appEditionId)
                .equalTo("visitorId", visitorRegId)
                .equalTo("exhibitorId", exhibitorId)
                .equalTo("from", receivedFrom)
                .equalTo("read", limit)
                .sort("createdAt", Sort.DESCENDING)
                .findAll()

            results?.let { unreadMessages ->
                messages = unreadMessages.map { message -> message.message }
            }
        }

        return messages
    }

    /**
     * Stamps the edition on the message and on any nested visitorInfo, then stores it so that an
     * existing row keeps its read flag.
     */
    fun saveMessage(appEditionId: Int, exAppMessage: RMExhibitorAppMessage) {
        exAppMessage.editionId = appEditionId
        exAppMessage.visitorInfo?.editionId = appEditionId

        saveExhibitorAppMessageObject(exAppMessage)
    }

    /**
     * Used for visitor downloads. All messages are stamped and then written in one batch
     * transaction by saveExhibitorAppMessages, which keeps the stored read flags.
     */
    private fun saveMessagesRealm(appEditionId: Int, exAppMessages: List<RMExhibitorAppMessage>) {
        exAppMessages.forEach { exhibitorAppMessage ->
            exhibitorAppMessage.editionId = appEditionId
            exhibitorAppMessage.visitorInfo?.editionId = appEditionId
        }
        saveExhibitorAppMessages(exAppMessages)
    }

    /**
     * Used for exhibitor downloads. A null list is skipped. Otherwise each message is stored in
     * its own transaction through saveExhibitorAppMessageObject.
     */
    private fun saveOrDeleteMessagesRealm(appEditionId: Int, exAppMessages: List<RMExhibitorAppMessage>?) {
        exAppMessages?.let { exhibitorAppMessages ->
            exhibitorAppMessages.forEach { appMessage ->
                appMessage.editionId = appEditionId
                appMessage.visitorInfo?.editionId = appEditionId

                saveExhibitorAppMessageObject(appMessage)
            }
        }
    }

    /**
     * Stamps the edition on the server copy of a sent message and its visitorInfo before storing
     * it, so that the edition-filtered inbox queries find it.
     */
    private fun updateMessageByLocalId(appEditionId: Int, exAppMessage: RMExhibitorAppMessage) {
        exAppMessage.editionId = appEditionId
        exAppMessage.visitorInfo?.editionId = appEditionId

        saveExhibitorAppMessageObject(exAppMessage)
    }

    /**
     * Maps a message to the msg_* columns as ContentValues. A missing visitorInfo throws
     * WebServiceException with a 500 code, because the visitor name columns are required here.
     */
    @Throws(WebServiceException::class)
    private fun prepareMessageContentValues(appEditionId: Int, exAppMessage: RMExhibitorAppMessage): ContentValues {
        val exMsgId = exAppMessage.id
        val exMsgFrom = exAppMessage.from
        val exhibitor = exAppMessage.exhibitorInfo
        val visitor = exAppMessage.visitorInfo

        if (visitor == null) {
            throw WebServiceException(dataManager.getStringRes(R.string.visitor_info_not_found), HttpURLConnection.HTTP_INTERNAL_ERROR)
        }

        val values = ContentValues()
        values.put("msg_message_id", exMsgId)
        values.put("msg_app_edition_id", appEditionId)
        values.put("msg_ex_reg_id", exAppMessage.exhibitorRegistrationId)
        values.put("msg_exhibitor_id", exAppMessage.exhibitorId)
        values.put("msg_visitor_reg_id", exAppMessage.visitorId)
        values.put("msg_from", exMsgFrom)
        values.put("msg_message", exAppMessage.message)
        values.put("msg_v_first_name", visitor.firstName)
        values.put("msg_v_middle_name", visitor.middleName)
        values.put("msg_v_last_name", visitor.lastName)
        values.put("msg_v_entity_name", visitor.entityName)
        // The job title id and name columns are filled only when a job title object exists.
        // Otherwise they are left out of the values.
        visitor.jobTitle?.let { visitorInfoJobTitle ->
            values.put("msg_v_job_title_id", visitorInfoJobTitle.jobTitleId)
            values.put("msg_v_job_title", visitorInfoJobTitle.name)
        }
        values.put("msg_v_other_title", visitor.otherTitle)
        values.put("msg_status", exAppMessage.status)

        // The exhibitor name and email columns are added only when exhibitorInfo is present, so a
        // message without it yields values without those keys.
        exhibitor?.let { exhibitorInfo ->
            values.put("msg_ex_first_name", exhibitorInfo.firstName)
            values.put("msg_ex_middle_name", exhibitorInfo.middleName)
            values.put("msg_ex_last_name", exhibitorInfo.lastName)
            values.put("msg_ex_email", exhibitorInfo.email)
        }
        return values
    }

    /**
     * Builds one SQL placeholder per array element for an IN clause. For three elements the loop
     * gives "?,?,?," and the last comma is then dropped, so it returns "?,?,?". A null or empty
     * array gives null.
     */
    private fun prepareInArgument(it: Array<String>?): String? {
        if (it != null && it.isNotEmpty()) {
            val inArgument = StringBuilder()
            it.forEach { str ->
                inArgument.append("?,")
            }
            inArgument.deleteCharAt(inArgument.length - 1)
            return inArgument.toString()
        }
        return null
    }

    /**
     * Builds the exhibitor inbox. It pushes pending messages and optionally downloads this
     * exhibitor's messages, then posts the latest message per visitor. An unauthorized error
     * during sync is posted at once with response_code and MESSAGE. Any other sync error is
     * ignored and the local inbox is still read.
     */
    fun getExhibitorMessaging(appEditionId: Int, refresh: Boolean, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle

            var exhibitorId = 0
            try {
                val loginDao = LoginDao(dataManager)
                exhibitorId = loginDao.getUserExhibitorId(appEditionId)

                // Pending messages are pushed before the download, so the server copies of
                // just-sent messages can come back in that download.
                syncMessage(appPreferences.editionPreferences)

                // Visitor id 0 makes downloadMessages send only the exhibitor id in the request.
                if (refresh) {
                    downloadMessages(0, exhibitorId, appPreferences.editionPreferences)
                }
            } catch (e: Exception) {
                // Only an unauthorized failure stops the thread here. Without this early return
                // the handler would get a stale inbox with SUCCESS true.
                if (e is WebServiceException && e.isUnAuthorized) {
                    bundle.putInt("response_code", e.statusCode)
                    bundle.putString("MESSAGE", e.message)
                    handler.sendMessage(obtainMessage)
                    return@Thread
                }
            }

            // A second try block keeps local read errors apart from sync errors. obj is set only
            // on success.
            try {
                val exhibitorAppMessages = getExhibitorMessaging(appEditionId)
                obtainMessage.obj = exhibitorAppMessages
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                if (e is WebServiceException)
                    bundle.putInt("response_code", e.statusCode)
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Returns detached copies of the newest message per visitorId in the edition, ordered by
     * createdAt descending. It returns an empty list when the edition has no messages.
     */
    private fun getExhibitorMessaging(appEditionId: Int): List<RMExhibitorAppMessage> {
        val rmExhibitorMessageItems: MutableList<RMExhibitorAppMessage> = mutableListOf()

        // Latest message per visitor
        Realm.getDefaultInstance().use { realm ->
            val unmanagedMessages = realm.copyFromRealm(
                realm.where(RMExhibitorAppMessage::class.java)
                    .equalTo("editionId", appEditionId)
                    .sort("createdAt", Sort.DESCENDING)
                    .findAll()
                    .where()
                    .distinct("visitorId")
                    .findAll()
            )
            rmExhibitorMessageItems.addAll(unmanagedMessages)
        }
        return rmExhibitorMessageItems
    }

    /**
     * Builds the visitor inbox in the same way as getExhibitorMessaging, keyed on this visitor's
     * registration id instead of the exhibitor id. It also prints the stack trace of any sync
     * error.
     */
    fun getVisitorMessaging(appEditionId: Int, refresh: Boolean, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle

            var visitorId = 0
            try {
                val loginDao = LoginDao(dataManager)
                // Exhibitor id 0 makes downloadMessages send only this visitor id, and because the
                // visitor id is positive the results are saved in a single batch.
                visitorId = loginDao.registrationId

                syncMessage(appPreferences.editionPreferences)

                if (refresh) {
                    downloadMessages(visitorId, 0, appPreferences.editionPreferences)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (e is WebServiceException && e.isUnAuthorized) {
                    bundle.putInt("response_code", e.statusCode)
                    bundle.putString("MESSAGE", e.message)
                    handler.sendMessage(obtainMessage)
                    return@Thread
                }
            }

            try {
                val exhibitorAppMessages = getVisitorMessaging(appEditionId)
                obtainMessage.obj = exhibitorAppMessages
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                if (e is WebServiceException)
                    bundle.putInt("response_code", e.statusCode)
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Keeps only messages whose exhibitorDetail link is set. The save paths set that link from a
     * stored RMExhibitor with the same exhibitorId, so messages from an exhibitor that is not in
     * Realm are left out of the visitor inbox. The rest is reduced to the newest message per
     * exhibitorId.
     */
    private fun getVisitorMessaging(appEditionId: Int): List<RMExhibitorAppMessage> {
        val inboxMessages: MutableList<RMExhibitorAppMessage> = mutableListOf()

        // Latest message per exhibitor
        Realm.getDefaultInstance().use { realm ->
            val unmanagedInboxMessages = realm.copyFromRealm(
                realm.where(RMExhibitorAppMessage::class.java)
                    .equalTo("editionId", appEditionId)
                    .sort("createdAt", Sort.DESCENDING)
                    .isNotNull("exhibitorDetail")
                    .findAll()
                    .where()
                    .distinct("exhibitorId")
                    .findAll()
            )
            inboxMessages.addAll(unmanagedInboxMessages)
        }
        return inboxMessages
    }

    /**
     * Fetches messages for this edition and merges them into Realm. An id of 0 or below is simply
     * not sent, so callers pass 0 for the side they do not filter on. A positive visitorId chooses
     * batch saving, and otherwise each message is saved on its own.
     */
    private fun downloadMessages(visitorId: Int, exhibitorId: Int, editionPreferences: EditionPreferences) {
        val invalidResponseMsg = dataManager.getStringRes(R.string.failed_to_download)

        try {
            val apiMethods = NetworkController.getInstance().apiMethods
            val editionId = editionPreferences.editionId
            val token = editionPreferences.token

            val messageRequest = MessageRequest()
            messageRequest.token = token
            messageRequest.editionId = editionId
            // For example, getChatList with visitorRegId 12 and exhibitorId 7 sends both ids,
            // while the inbox calls send only one of them.
            if (exhibitorId > 0) {
                messageRequest.exhibitorId = exhibitorId
            }
            if (visitorId > 0) {
                messageRequest.visitorId = visitorId
            }

            val apiResponse = apiMethods.getExhibitorMessages(messageRequest).execute()

            ServiceValidationUtil.validateDownloadResponse(apiResponse, invalidResponseMsg)

            val messages: List<RMExhibitorAppMessage>? = apiResponse.body()?.data

            // A validated response with no data list is treated as a 404 record_not_found error,
            // which the catch below then runs through validateDownloadException.
            if (messages == null) {
                throw WebServiceException(MyApp.getMyAppContext().getString(R.string.record_not_found), HttpURLConnection.HTTP_NOT_FOUND)
            }

            if (visitorId > 0) {
                saveMessagesRealm(editionId, messages)
            } else {
                saveOrDeleteMessagesRealm(editionId, messages)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Every failure, including the 404 above, leaves through validateDownloadException
            // with the failed_to_download text and a 500 fallback code.
            throw ServiceValidationUtil.validateDownloadException(e, invalidResponseMsg, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Posts the full conversation between one visitor and one exhibitor, newest first. With offset
     * 0 or below, it first downloads that conversation when the network is up. A larger offset
     * only waits 100 ms, and nothing in this method skips rows by offset.
     */
    fun getChatList(appEditionId: Int, visitorRegId: Int, exhibitorId: Int, offset: Int, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle

            var exhibitorRegistrationId = 0
            try {
                val loginDao = LoginDao(dataManager)
                exhibitorRegistrationId = loginDao.getUserExhibitorId(appEditionId)

                // Only the first page refreshes from the server, so paging back through older
                // messages does not repeat the download.
                if (offset <= 0) {
                    if (dataManager.isNetworkConnected) {
                        downloadMessages(visitorRegId, exhibitorId, appPreferences.editionPreferences)
                    }
                } else {
                    try {
                        Thread.sleep(100)
                    } catch (ex: Exception) {

                    }
                }
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                    if (e.isUnAuthorized) {
                        handler.sendMessage(obtainMessage)
                        return@Thread
                    }
                }
            }

            // The method opens its own Realm instance here, because this code runs on the
            // background thread.
            val rmExhibitorMessageItems: MutableList<RMExhibitorAppMessage> = mutableListOf()

            Realm.getDefaultInstance().use { realm ->
                realm.where(RMExhibitorAppMessage::class.java)
                    .equalTo("editionId", appEditionId)
                    .equalTo("visitorId", visitorRegId)
                    .equalTo("exhibitorId", exhibitorId)
                    .sort("createdAt", Sort.DESCENDING)
                    .findAll()
                    ?.let { results ->
                        rmExhibitorMessageItems.addAll(realm.copyFromRealm(results))
                    }
            }

            // userExhibitorId is set only on the detached copies for the caller and is not written
            // back to Realm. It stays 0 when the LoginDao lookup failed.
            for (item in rmExhibitorMessageItems) {
                item.userExhibitorId = exhibitorRegistrationId
            }

            bundle.putBoolean("SUCCESS", true)
            obtainMessage.obj = rmExhibitorMessageItems
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Saves one visitor row into SQLite on a background thread and posts SUCCESS true or the
     * exception message. It always uses updateRequire true, so an existing row is overwritten.
     */
    fun saveVisitor(appEditionId: Int, visitorInfo: VisitorInfo, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle
            try {
                saveVisitorInfo(appEditionId, visitorInfo)
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Loads one message by id in the current edition, marks it read and posts a detached copy.
     * When the message is not found, it posts SUCCESS false with the failed_to_get_msg text.
     */
    fun getMessage(appMessageId: Int, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle

            var exhibitorId = 0
            // If reading preferences fails before the edition id is set, the lookup below runs
            // with edition 0.
            var appEditionId = 0
            try {
                appEditionId = appPreferences.editionId
                val loginDao = LoginDao(dataManager)
                exhibitorId = loginDao.getUserExhibitorId(appEditionId)
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                    if (e.isUnAuthorized) {
                        handler.sendMessage(obtainMessage)
                        return@Thread
                    }
                }
            }

            // The lookup, the read-flag write and the copy all happen on one Realm instance, so
            // the returned copy already shows read as 1.
            val rmExhibitorMessage: RMExhibitorAppMessage? = Realm.getDefaultInstance().use { realm ->
                val exhibitorAppMessage = realm.where(RMExhibitorAppMessage::class.java)
                    .equalTo("id", appMessageId)
                    .equalTo("editionId", appEditionId)
                    .findFirst()

                // Mark the message as read
                realm.executeTransaction {
                    // A missing message leaves the transaction empty, and the null result then
                    // selects the failure branch below.
                    exhibitorAppMessage?.let { exhibitorMessage ->
                        exhibitorMessage.userExhibitorId = exhibitorId
                        exhibitorMessage.read = 1
                        // exhibitorMessage is a managed object, so the assignments above are
                        // already stored by the transaction, and insertOrUpdate writes the same
                        // row again.
                        it.insertOrUpdate(exhibitorMessage)
                    }
                }

                if (exhibitorAppMessage != null) {
                    realm.copyFromRealm(exhibitorAppMessage)
                } else {
                    null
                }
            }

            if (rmExhibitorMessage != null) {
                bundle.putBoolean("SUCCESS", true)
                obtainMessage.obj = rmExhibitorMessage
            } else {
                bundle.putBoolean("SUCCESS", false)
                bundle.putString("MESSAGE", dataManager.getStringRes(R.string.failed_to_get_msg))
            }
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Sends one message right away, then pushes any other pending messages. The caller can receive
     * two handler messages: the send result, then a separate failure message if the later sync
     * fails.
     */
    fun sendMessage(appEditionId: Int, exAppMessage: RMExhibitorAppMessage, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle

            // On success this call posts its own handler message. On failure the obtainMessage
            // above is sent carrying MESSAGE, and response_code for a WebServiceException.
            try {
                sendMessageToServer(appPreferences.editionPreferences, exAppMessage, appEditionId, handler)
            } catch (e: Exception) {
                if (e is WebServiceException)
                    bundle.putInt("response_code", e.statusCode)
                bundle.putString("MESSAGE", e.message)
                handler.sendMessage(obtainMessage)
                return@Thread
            }

            // A sync failure after a successful send is reported on its own. Its bundle has
            // MESSAGE and no SUCCESS key, so a listener that checks SUCCESS treats it as a
            // failure.
            try {
                syncMessage(appPreferences.editionPreferences)
            } catch (e: Exception) {
                val failedMsgObtain = handler.obtainMessage()
                val bundleFailed = Bundle()
                failedMsgObtain.data = bundleFailed
                // In this branch response_code is only added when the error is unauthorized. Other
                // web service errors carry just MESSAGE.
                if (e is WebServiceException) {
                    if (e.isUnAuthorized)
                        bundleFailed.putInt("response_code", e.statusCode)
                }
                bundleFailed.putString("MESSAGE", e.message)
                handler.sendMessage(failedMsgObtain)
            }
        }.start()
    }

    /**
     * Inserts or updates one visitor row in the SQLite visitor table, keyed on edition and
     * registration id. With updateRequire false, an existing row is left as it is. It throws a
     * plain Exception when the insert or update writes nothing.
     */
    @Throws(Exception::class)
    fun saveVisitorInfo(appEditionId: Int, visitorInfo: VisitorInfo, updateRequire: Boolean = true) {
        val values = ContentValues()
        values.put("v_reg_id", visitorInfo.registrationId)
        values.put("v_app_edition_id", appEditionId)
        values.put("v_first_name", visitorInfo.firstName)
        values.put("v_middle_name", visitorInfo.middleName)
        values.put("v_last_name", visitorInfo.lastName)
        values.put("v_job_title_id", visitorInfo.jobTitleId)
        values.put("v_job_title", visitorInfo.jobTitle?.name)
        values.put("v_other_title", visitorInfo.otherTitle)
        values.put("v_entity_name", visitorInfo.entityName)

        // The ids are written straight into the SQL text, and the query counts the rows that match
        // this edition and registration pair.
        val query = "SELECT COUNT(v_reg_id) FROM visitor " +
                " WHERE v_app_edition_id = $appEditionId " +
                " AND v_reg_id = ${visitorInfo.registrationId}"
        val count = DatabaseUtils.longForQuery(db, query, null)
        // A count of 0 inserts the row. CONFLICT_REPLACE makes any clash with a table constraint
        // replace the old row instead of failing.
        if (count <= 0) { // Insert
            val id = db.insertWithOnConflict(
                "visitor",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )
            // insertWithOnConflict returns -1 on error, so any id of 0 or below is treated as a
            // failed save.
            if (id <= 0) {
                throw Exception("Failed to save visitor info - ${visitorInfo.registrationId}")
            }
        } else if (updateRequire) { // Update
            val rowsAffected = db.updateWithOnConflict(
                "visitor", values,
                "v_app_edition_id = $appEditionId AND v_reg_id = ${visitorInfo.registrationId}",
                null, SQLiteDatabase.CONFLICT_REPLACE
            )
            // Zero affected rows means the row counted above was not rewritten, which is reported
            // as a failure.
            if (rowsAffected <= 0) {
                throw Exception("Failed to update visitor info - ${visitorInfo.registrationId}")
            }
        }
    }

    /**
     * Runs a server-side visitor search for the current edition and event. It posts the
     * visitorInfo from the response, with SUCCESS true only when that value is non-null. A
     * validation failure carries MESSAGE and maybe response_code.
     */
    fun searchVisitors(keyword: String, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle
            try {
                val apiMethods = NetworkController.getInstance().apiMethods

                val searchVisitorRequest = SearchVisitorRequest()
                val editionPreferences = appPreferences.editionPreferences
                searchVisitorRequest.token = editionPreferences.token
                searchVisitorRequest.editionId = editionPreferences.editionId
                searchVisitorRequest.eventId = editionPreferences.eventId
                searchVisitorRequest.search = keyword

                val response = apiMethods.searchVisitors(searchVisitorRequest).execute()
                ServiceValidationUtil.validateDownloadResponse(response, dataManager.getStringRes(R.string.results_not_found))
                val visitorInfo = response.body()?.data?.visitorInfo
                obtainMessage.obj = visitorInfo
                // MESSAGE is an empty string on success and results_not_found when the body has no
                // visitorInfo, so listeners can always read the key.
                bundle.putBoolean("SUCCESS", visitorInfo != null)
                bundle.putString("MESSAGE", if (visitorInfo != null) "" else dataManager.getStringRes(R.string.results_not_found))
            } catch (ex: Exception) {
                if (ex is WebServiceException) {
                    bundle.putInt("response_code", ex.statusCode)
                }
                bundle.putString("MESSAGE", ex.message)
            }
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Merges a batch of downloaded messages. Each one is first matched to its stored row and
     * exhibitor outside any transaction, and then all are written in a single transaction.
     * CHECK_SAME_VALUES_BEFORE_SET makes Realm skip fields whose value has not changed, so
     * unchanged rows do not fire change notifications.
     */
    private fun saveExhibitorAppMessages(exhibitorAppMsgs: Iterable<RMExhibitorAppMessage>) {
        Realm.getDefaultInstance().use { realm ->
            exhibitorAppMsgs.forEach { exAppMsg ->
                val rmExAppMsg = realm.where(RMExhibitorAppMessage::class.java)
                    .equalTo("id", exAppMsg.id)
                    .findFirst()

                // A null exhibitorId skips the lookup, and the message is then saved without an
                // exhibitorDetail link. Such a message is not shown in the visitor inbox query.
                val rmExhibitor = if (exAppMsg.exhibitorId != null) {
                    realm.where(RMExhibitor::class.java)
                        .equalTo("exhibitorId", exAppMsg.exhibitorId)
                        .findFirst()
                } else {
                    null
                }

                // When a row with this id already exists, the incoming copy takes the stored read
                // flag. Without this, copyToRealmOrUpdate would reset the flag to the server's
                // value and mark read messages as unread again.
                if(rmExAppMsg != null) {
                    val unManagedMsg = realm.copyFromRealm(rmExAppMsg)
                    exAppMsg.exhibitorDetail = rmExhibitor

                    unManagedMsg?.let {
                        it.createdAt = exAppMsg.createdAt
                    }

                    // Keep the locally stored read state
                    exAppMsg.read = rmExAppMsg.read

                    Log.d("Message Read11", "${rmExAppMsg.read}")
                    Log.d("Message Read22", "${exAppMsg.read}")

                }else {
                    exAppMsg.exhibitorDetail = rmExhibitor
                    Log.d("Message Read1", "null")
                    Log.d("Message Read2", "${exAppMsg.read}")
                }
            }
            // Every message of the batch is written in this one transaction, using the read flags
            // and exhibitor links set above.
            realm.executeTransaction { r ->
                r.copyToRealmOrUpdate(exhibitorAppMsgs,
                    ImportFlag.CHECK_SAME_VALUES_BEFORE_SET)
            }
        }
    }

    /**
     * Stores one message. A new id is written in full, with its exhibitor link. For an id already
     * stored, only the stored row's createdAt is changed inside the transaction, and read and
     * exhibitorDetail are set on the passed object.
     */
    private fun saveExhibitorAppMessageObject(exhibitorAppMsg: RMExhibitorAppMessage) {
        Realm.getDefaultInstance().use { realm ->
            val rmExAppMsg = realm.where(RMExhibitorAppMessage::class.java)
                .equalTo("id", exhibitorAppMsg.id)
                .findFirst()

            val rmExhibitor = if (exhibitorAppMsg.exhibitorId != null) {
                realm.where(RMExhibitor::class.java)
                    .equalTo("exhibitorId", exhibitorAppMsg.exhibitorId)
                    .findFirst()
            } else {
                null
            }

            Log.d("Message","${rmExAppMsg}")

            // The lookups above and this transaction use the same Realm instance, so rmExAppMsg is
            // still a managed object that the transaction can change.
            realm.executeTransaction { r ->
                /** Insert new message in Realm */
                if (rmExAppMsg == null) {
                    // The exhibitor link must be set before the copy, because the visitor inbox
                    // only lists messages that have exhibitorDetail.
                    exhibitorAppMsg.exhibitorDetail = rmExhibitor
                    r.copyToRealmOrUpdate(exhibitorAppMsg)

                } else {
                    /** Update if message exist in Realm */

                    /** Need to update only some fields. */

                    exhibitorAppMsg.read = rmExAppMsg.read

                    exhibitorAppMsg.exhibitorDetail = rmExhibitor
                    // rmExAppMsg is managed, so this assignment is the only change to the stored
                    // row in the update branch.
                    rmExAppMsg.createdAt = exhibitorAppMsg.createdAt
                }
            }
        }
    }

    companion object {
        private const val TAG = "DirectoryDao"
        /**
         * Bundle keys under which getVisitors posts the wrapped favourite-exhibitor and
         * favourite-product lists.
         */
        const val V_FAV_EX = "v_fav_ex"
        const val V_FAV_PROD = "v_fav_prod"
    }

    /**
     * Posts the visitor favourites for the edition: the exhibitors under V_FAV_EX and the products
     * under V_FAV_PROD, each a Parcels-wrapped ArrayList. Unauthorized sync errors are posted
     * early. Other sync errors are recorded in MESSAGE, and the cached lists are still posted with
     * SUCCESS true.
     */
    fun getVisitors(isRefresh: Boolean, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle
            val favExhibitor = ArrayList<RMVisitorsFavExhibitor>()
            val favProducts = ArrayList<RMVisitorsFavProduct>()

            var appEditionId = 0
            try {
                val editionPreferences = appPreferences.editionPreferences
                appEditionId = editionPreferences.editionId
                val exhibitorsList: Int
                val productsList: Int
                // Only the sizes are read here, to decide whether a download is needed.
                Realm.getDefaultInstance().use { realm ->
                    exhibitorsList = realm.where(RMVisitorsFavExhibitor::class.java)
                        .equalTo("editionId", appEditionId)
                        .findAll().size

                    productsList = realm.where(RMVisitorsFavProduct::class.java)
                        .equalTo("editionId", appEditionId)
                        .findAll().size
                }

                // Download when refreshing or when nothing is cached yet
                if (dataManager.isNetworkConnected && (isRefresh || exhibitorsList <= 0 || productsList <= 0)) {
                    // For example, with 5 cached favourite exhibitors, no favourite products and
                    // isRefresh false, the product count of 0 still triggers the download. With no
                    // network, the method always falls back to the cache.
                    downloadVisitorDirectory(editionPreferences)
                }
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                    if (e.isUnAuthorized) {
                        handler.sendMessage(obtainMessage)
                        return@Thread
                    }
                }
            }

            // The edition id comes from the try block above, so a preferences failure there makes
            // this read use edition 0.
            try {
                Realm.getDefaultInstance().use { it ->
                    favExhibitor.addAll(
                        it.copyFromRealm(
                            it.where(RMVisitorsFavExhibitor::class.java)
                                .equalTo("editionId", appEditionId)
                                .findAll()
                        )
                    )

                    favProducts.addAll(
                        it.copyFromRealm(
                            it.where(RMVisitorsFavProduct::class.java)
                                .equalTo("editionId", appEditionId)
                                .findAll()
                        )
                    )
                }

                // Parcels.wrap makes the lists parcelable so they can go into the Bundle, and the
                // listener unwraps them with Parcels.unwrap.
                bundle.putParcelable(V_FAV_EX, Parcels.wrap(favExhibitor))
                bundle.putParcelable(V_FAV_PROD, Parcels.wrap(favProducts))

                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                }
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Downloads the visitor directory for this edition and the user's exhibitor id and saves it to
     * Realm. A null data body fails the !! check below, and every error leaves through
     * validateDownloadException with the visitors_not_found text.
     */
    private fun downloadVisitorDirectory(editionPreferences: EditionPreferences) {
        val invalidResponseMsg = dataManager.getStringRes(R.string.visitors_not_found)
        try {
            val appEditionId = editionPreferences.editionId

            // This endpoint takes a string map of token, edition_id and exhibitor_id instead of a
            // request object.
            val params: MutableMap<String, String> = HashMap()
            params["token"] = editionPreferences.token
            params["edition_id"] = appEditionId.toString()

            val loginDao = LoginDao(dataManager)
            val exhibitorId = loginDao.getUserExhibitorId(appEditionId)
            params["exhibitor_id"] = exhibitorId.toString()

            // This uses a client from ApiServiceUtil for ApiV2Methods, not the NetworkController
            // client used by the message calls.
            val apiMethods = ApiServiceUtil.getInstance().createInstance(ApiV2Methods::class.java)
            val apiResponse: Response<BaseResponse<RMVisitorDirectoryResponse>> =
                apiMethods.getVisitorDirectory(params).execute()

            ServiceValidationUtil.validateDownloadResponse(
                apiResponse,
                invalidResponseMsg
            )

            val visitorDirectoryResponse =
                apiResponse.body()?.data

            saveVisitorDirectory(
                appEditionId,
                visitorDirectoryResponse!!
            )
        } catch (e: Exception) {
           throw ServiceValidationUtil.validateDownloadException(e, invalidResponseMsg, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Writes every favourite exhibitor and product in one transaction, stamping each with the
     * edition. insertOrUpdate replaces rows that have the same primary key. Stored rows that are
     * missing from the response are not deleted, and null lists are skipped.
     */
    private fun saveVisitorDirectory(
        appEditionId: Int,
        visitorDirectoryResponse: RMVisitorDirectoryResponse
    ) {
        val visitorsFavExhibitor = visitorDirectoryResponse.visitorsFavExhibitor
        val visitorsFavProducts = visitorDirectoryResponse.visitorsFavProducts
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it ->
                visitorsFavExhibitor?.forEach { item ->
                    item.editionId = appEditionId
                    it.insertOrUpdate(item)
                }
                visitorsFavProducts?.forEach { product ->
                    product.editionId = appEditionId
                    it.insertOrUpdate(product)
                }
            }
        }
    }

    /**
     * Read once at construction and used by every background method to get the current edition,
     * token and event.
     */
    val appPreferences: AppPreferences = dataManager.appPreferenceManager
    /**
     * The SQLite database that holds the visitor table, used only by saveVisitorInfo.
     */
    val db: SQLiteDatabase = dataManager.sqLiteDatabase

    /**
     * Looks up a stored visitor on a background thread and posts it, with SUCCESS set from whether
     * it was found. Any exception is reported as visitor_info_not_found, with no response_code and
     * no SUCCESS key.
     */
    fun getVisitorInfo(visitorRegId: Int, handler: Handler) {
        Thread {
            val obtainMessage = handler.obtainMessage()
            val bundle = Bundle()
            obtainMessage.data = bundle
            try {
                val visitorInfo: RMVisitorInfo? = getVisitorInfo(visitorRegId)

                obtainMessage.obj = visitorInfo
                bundle.putBoolean("SUCCESS", visitorInfo != null)
                bundle.putString(
                    "MESSAGE",
                    if (visitorInfo != null) {
                        dataManager.getStringRes(R.string.visitor_info_found)
                    } else {
                        dataManager.getStringRes(R.string.visitor_info_not_found)
                    }
                )
            } catch (e: Exception) {
                bundle.putString(
                    "MESSAGE",
                    dataManager.getStringRes(R.string.visitor_info_not_found)
                )
            }
            handler.sendMessage(obtainMessage)
        }.start()
    }

    /**
     * Returns a detached copy of the first RMVisitorInfo with this registration id in any edition,
     * or null when there is none.
     */
    private fun getVisitorInfo(visitorRegId: Int): RMVisitorInfo? {
        var visitorInfo: RMVisitorInfo? = null
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // The lookup runs inside executeTransaction, so it waits for the write lock even
                // though it only reads.
                val visitorInfoResults = it.where(RMVisitorInfo::class.java).equalTo(
                    "registrationId", visitorRegId
                ).findFirst()
                // The copy is made before the instance closes, because a managed object cannot be
                // used after the Realm is closed.
                visitorInfo = visitorInfoResults?.let { it1 -> it.copyFromRealm(it1) }
            }
        }
        return visitorInfo
    }
}
