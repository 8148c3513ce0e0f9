package com.dalnobex.event.helper.mvp;

/**
 * Told when a background request comes back unauthorised: the session has expired. The screens
 * (BaseActivity, BaseFragment) end the session; other views take no action.
 */
public interface ICredentialCallback {

    default void onCredentialExpired(String message) {
    }
}
