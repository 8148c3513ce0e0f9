/*
 * Both public methods take the token and edition id from the stored edition preferences and hand a
 * Retrofit call factory to call(). call() runs the request synchronously on a new thread, then
 * posts a Message to the caller's handler, so results arrive on the thread that owns that handler.
 */
package com.dalnobex.event.ui.virtual.socket.chat.dao

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.response.messaging.SocketChatRequest
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.dalnobex.event.utils.ServiceValidationUtil
import retrofit2.Call
import java.net.HttpURLConnection

/**
 * Loads a chat's messages and sends one through the backend, on a new thread; each reports back
 * with one Handler message ("SUCCESS", "MESSAGE", the answer in obj, the HTTP status in what).
 */
class SocketChatDao(private val dataManager: IDataManager) {

    /**
     * The chat id, type and receiver come from the request; the token and edition id come from the
     * edition preferences.
     */
    fun getChatList(request: SocketChatRequest, handler: Handler) {
        val editionPreferences = dataManager.editionPreferences
        call(handler, R.string.failed) {
            ApiServiceUtil.getInstance().createInstance(SocketChatApi::class.java).getChatMessages(
                editionPreferences.token, editionPreferences.editionId, request.chatId, request.type, request.receiverId)
        }
    }

    fun sendMessage(message: SocketMessage, handler: Handler) {
        val editionPreferences = dataManager.editionPreferences
        // The caller's message object is changed in place, so it still carries the token and
        // edition id after this returns.
        message.setToken(editionPreferences.token)
        message.setEditionId(editionPreferences.editionId)
        call(handler, R.string.failed) {
            ApiServiceUtil.getInstance().createInstance(SocketChatApi::class.java).sendMessage(message)
        }
    }

    private fun <T> call(handler: Handler, failure: Int, request: () -> Call<BaseResponse<T>>) {
        val failureMessage = dataManager.getStringRes(failure)
        Thread {
            // obtainMessage ties the message to this handler, so the sendMessage at the end
            // delivers it on the handler's looper.
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val response = request().execute()
                // The validator runs before the body is read; anything it throws lands in the
                // catch below.
                ServiceValidationUtil.validateDownloadResponse(response, failureMessage)
                val body = response.body()
                message.obj = body?.data
                // Success needs both a 200 code inside the body and non-null data. A null body
                // leaves obj null and SUCCESS false. On the exception path SUCCESS is never
                // written, and Bundle.getBoolean reads an absent key as false.
                bundle.putBoolean("SUCCESS", body?.code == HttpURLConnection.HTTP_OK && body.data != null)
                bundle.putString("MESSAGE", body?.msg)
            } catch (e: Exception) {
                val error = ServiceValidationUtil.validateDownloadException(e, failureMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)
                bundle.putString("MESSAGE", error.message)
                // what stays 0 on success. On failure it holds the status code of the exception
                // built by the validator, which was given HTTP_INTERNAL_ERROR (500) as its
                // fallback.
                message.what = (error as WebServiceException).statusCode
            }
            handler.sendMessage(message)
        }.start()
    }
}
