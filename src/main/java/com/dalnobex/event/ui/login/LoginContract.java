package com.dalnobex.event.ui.login;

import com.google.android.material.textfield.TextInputEditText;
import com.dalnobex.event.dao.model.auth.GuestRequest;
import com.dalnobex.event.dao.model.profile.ProfileDetail;
import com.dalnobex.event.helper.mvp.IBasePresenter;
import com.dalnobex.event.helper.mvp.IBaseView;
import com.dalnobex.event.networking.response.authuser.RMRegistration;

/**
 * Pairs the login screen with its presenter: sign-in or guest entry, then the data download.
 */
public interface LoginContract {

    interface View extends IBaseView {

        void invalidateNavigationMenu(boolean visibility);

        void showErrorMessage(String errorMSG);

        void showErrorMessage(TextInputEditText textInputLayout, String message);

        void showResponseMessage(String message, boolean isSuccess);

        /** The user is signed in: the view picks the downloads. */
        void loggedInSuccess(int appEditionId);

        void guestAccessSuccess(int appEditionId);

        /** Stores the session (a guest one when registration is null) and opens the next screen. */
        void proceedAsGuest(RMRegistration registration, ProfileDetail profileDetail);

        void downloadSuccess(int appEditionId);

        void downloadFailed(String message);
    }

    interface Presenter extends IBasePresenter<View> {

        void login(int appEditionId, int editionId, GuestRequest guestRequest);

        void guestUser(int appEditionId);

        /** Runs the given ApiDownloadService classes for the edition. */
        void downloadAllData(int appEditionId, Class<?>[] classes);

        /** Tells the view whether there is more than one edition to switch to. */
        void validateExhibition();
    }
}
