package com.dalnobex.event.helper.mvp;

/**
 * What every screen offers its presenter: messages, a progress dialog, and the data manager.
 */
public interface IBaseView extends IDataManager, ICredentialCallback {

    void showProgressDialog(String message);

    void showProgressDialog(int messageRes);

    void hideProgressDialog();

    void showToastMessage(String message);

    void showToastMessage(int messageRes);

    void showCustomMessage(String message, boolean isSuccess);
}
