/*
 * Retrofit declarations that SocketChatDao turns into calls: a GET for a chat's stored history and
 * a POST that sends one message as the JSON body. Both answer in the BaseResponse envelope.
 */
package com.dalnobex.event.ui.virtual.socket.chat.dao

import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.response.messaging.SocketMessage
import com.dalnobex.event.networking.response.messaging.SocketMessagesUserToUser
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The chat's backend calls; the messages themselves arrive on the socket. */
interface SocketChatApi {

    /**
     * All five values go as query parameters, the token included. The history arrives as a
     * SocketMessagesUserToUser.
     */
    @GET("v2/chat-messages")
    fun getChatMessages(
        @Query("token") token: String,
        @Query("edition_id") editionId: Int,
        @Query("chat_id") chatId: String,
        @Query("type") type: String,
        @Query("receiver_id") receiverId: Int
    ): Call<BaseResponse<SocketMessagesUserToUser>>

    /**
     * The message must already carry its token and edition id, which SocketChatDao sets just
     * before building this call.
     */
    @POST("v2/send-message")
    fun sendMessage(@Body message: SocketMessage): Call<BaseResponse<SocketMessage>>
}
