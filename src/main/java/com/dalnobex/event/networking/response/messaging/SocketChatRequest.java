package com.dalnobex.event.networking.response.messaging;

/**
 * Which chat to load: the chat, the receiver's kind ("u" a user, "e" an exhibitor) and id.
 */
public class SocketChatRequest {

    private String chatId = "";
    private String type = "";
    private int receiverId;

    public String getChatId() { return chatId; }

    public void setChatId(String chatId) { this.chatId = chatId; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public int getReceiverId() { return receiverId; }

    public void setReceiverId(int receiverId) { this.receiverId = receiverId; }
}
