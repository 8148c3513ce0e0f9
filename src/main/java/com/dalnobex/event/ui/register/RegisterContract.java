package com.dalnobex.event.ui.register;

import com.dalnobex.event.helper.mvp.IBasePresenter;
import com.dalnobex.event.helper.mvp.IBaseView;

/**
 * Pairs the registration request screen with its presenter.
 */
public interface RegisterContract {

    interface View extends IBaseView {

        /** The server took the email; message tells the user what follows. */
        void registerResponse(String message);

        void showErrorMessage(String message, boolean isSuccess);
    }

    interface Presenter extends IBasePresenter<View> {

        /** Asks the server to register the email in the app edition. */
        void doRegister(int appEditionId, String email);
    }
}
