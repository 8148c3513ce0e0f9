package com.dalnobex.event.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalnobex.event.helper.mvp.ICredentialCallback;

import java.net.HttpURLConnection;

/**
 * The handler callback of the data access objects' background work: each result message carries
 * "SUCCESS" and "MESSAGE" in its data, its payload in obj, and the HTTP status of a failed request
 * in what or in the data's "response_code". receiveMessage reads the outcome; an unauthorised answer tells the credential callback.
 */
public abstract class MyHandlerImpl implements Handler.Callback {

    private final ICredentialCallback credentialCallback;
    private boolean success;
    private String message;
    private int responseCode;

    public MyHandlerImpl(ICredentialCallback credentialCallback) {
        this.credentialCallback = credentialCallback;
    }

    @Override
    public boolean handleMessage(Message msg) {
        receiveMessage(msg);
        return true;
    }

    protected void receiveMessage(Message msg) {
        Bundle bundle = msg.getData();
        success = bundle.getBoolean("SUCCESS");
        message = bundle.getString("MESSAGE");
        int status = msg.what != 0 ? msg.what : bundle.getInt("response_code");
        responseCode = status;
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED && credentialCallback != null) {
            credentialCallback.onCredentialExpired(message);
        }
    }

    public boolean isSuccess() {
        return success;
    }

    /** The HTTP status of a failed request, 0 when none was given. */
    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
