package com.dalnobex.event.helper.mvp;

/**
 * Told when a background request comes back unauthorised: the session has expired.
 */
public interface ICredentialCallback {

    void onCredentialExpired(String message);
}
