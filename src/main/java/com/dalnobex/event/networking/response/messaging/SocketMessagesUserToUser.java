/*
 * Gson model of a chat's history. The partner's name, image and country default to empty strings
 * and messages to an empty list. Only getters exist, so the values stay as parsed.
 */
package com.dalnobex.event.networking.response.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat's messages, newest first, with the chat partner's name, image and country.
 */
public class SocketMessagesUserToUser {

    @Expose
    @SerializedName("name")
    private String name = "";

    @Expose
    @SerializedName("image")
    private String image = "";

    @Expose
    @SerializedName("country")
    private String country = "";

    @Expose
    @SerializedName("messages")
    private List<SocketMessage> messages = new ArrayList<>();

    public String getName() { return name; }

    public String getImage() { return image; }

    public String getCountry() { return country; }

    /**
     * Returns the list itself, so a caller's changes show in this object.
     */
    public List<SocketMessage> getMessages() { return messages; }
}
