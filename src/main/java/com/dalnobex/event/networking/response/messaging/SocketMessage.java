/*
 * Gson model used both ways on the chat socket. A sender fills token, edition_id, chat_id, type,
 * user_id and message through setters. An answer adds sender_id, is_mine, server_time_stamp and
 * message_time, which are read through getters. chatId, type and message default to empty strings,
 * not null.
 */
package com.dalnobex.event.networking.response.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One chat message: sent with the chat, its kind ("u" a user, "e" an exhibitor) and the receiver's
 * id (userId), answered with the sender's id, whether it is the user's own (isMine 1) and the
 * server's time.
 */
public class SocketMessage {

    @Expose
    @SerializedName("token")
    private String token;

    @Expose
    @SerializedName("edition_id")
    private int editionId;

    @Expose
    @SerializedName("chat_id")
    private String chatId = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    @Expose
    @SerializedName("user_id")
    private int userId;

    @Expose
    @SerializedName("sender_id")
    private int senderId;

    /**
     * Kept as an int; its setter is named setMine, not setIsMine.
     */
    @Expose
    @SerializedName("is_mine")
    private int isMine;

    @Expose
    @SerializedName("message")
    private String message = "";

    /**
     * Parsed into a Date, while message_time is kept as the string the server sent.
     */
    @Expose
    @SerializedName("server_time_stamp")
    private Date serverTimeStamp;

    @Expose
    @SerializedName("message_time")
    private String messageTime;

    /**
     * token and editionId have no getters; they are only written out with the message.
     */
    public void setToken(String token) { this.token = token; }

    public void setEditionId(int editionId) { this.editionId = editionId; }

    public String getChatId() { return chatId; }

    public void setChatId(String chatId) { this.chatId = chatId; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public int getUserId() { return userId; }

    public void setUserId(int userId) { this.userId = userId; }

    public int getSenderId() { return senderId; }

    public int getIsMine() { return isMine; }

    public void setMine(int isMine) { this.isMine = isMine; }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public Date getServerTimeStamp() { return serverTimeStamp; }

    public void setServerTimeStamp(Date serverTimeStamp) { this.serverTimeStamp = serverTimeStamp; }

    public String getMessageTime() { return messageTime; }
}
