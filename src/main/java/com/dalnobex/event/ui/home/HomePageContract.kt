package com.dalnobex.event.ui.home

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.appmodules.RMAppExtraModule
import com.dalnobex.event.networking.response.appmodules.RMAppModule
import com.dalnobex.event.networking.response.authuser.RMRegistration

/**
 * Pairs the home screen with its presenter: the edition's modules for the side menu, the user's
 * registration and the registration for notifications.
 */
interface HomePageContract {

    interface View : IBaseView {
        fun onBindUserDetail(userDetail: RMRegistration)

        fun onUpdateUserDetail(userDetail: RMRegistration)

        /** The visitor's and, when signed in, the exhibitor's modules, and the extra modules. */
        fun onBindAppModules(modules: List<RMAppModule>, extraModules: List<RMAppExtraModule>)

        /** The modules could be neither downloaded nor read. */
        fun onAppModulesFailed(message: String?)

        /** Whether notifications are on now, and the server's message. */
        fun onNotificationRegistered(enabled: Boolean, message: String?)

        /** With more than one edition stored, the side menu offers to switch edition. */
        fun invalidateNavigationMenu(showSwitchEdition: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchAppModules(loggedIn: Boolean, appEditionId: Int)

        fun fetchUserDetails(appEditionId: Int)

        fun updateUserDetails(appEditionId: Int)

        fun registerNotification(editionPreferences: com.dalnobex.event.dao.preferences.EditionPreferences)

        fun validateExhibition()
    }
}
