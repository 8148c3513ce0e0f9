/*
 * Drives the home screen view. Each method first checks that the view is attached, or, for
 * notification registration, that the view reports a network connection. It then either reads
 * local Realm data synchronously and hands it straight back to the view, or starts a DAO request
 * whose result arrives through a Handler on the main looper. The view also serves as the
 * IDataManager the DAOs are built with, so it must implement that interface or the casts throw.
 */
package com.dalnobex.event.ui.home

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.dao.local.MenuDao
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.utils.EasyPreference

class HomePagePresenter(view: HomePageContract.View) :
    BasePresenter<HomePageContract.View>(view),
    HomePageContract.Presenter {

    override fun fetchAppModules(loggedIn: Boolean, appEditionId: Int) {
        if (!isViewAttached) return
        val menuDao = MenuDao(view!! as IDataManager)
        // The module list result reaches AppModuleLoadCallback on the main thread, and the
        // callback holds both this presenter and the view.
        menuDao.getAppModuleList(appEditionId, loggedIn, true,
            Handler(Looper.getMainLooper(), AppModuleLoadCallback(this, view)))
    }

    override fun fetchUserDetails(appEditionId: Int) {
        if (!isViewAttached) return
        // A missing reg_no falls back to 0; if the lookup yields null, the cast to RMRegistration
        // throws.
        val regId = EasyPreference.with(MyApp.getMyAppContext()).getInt("reg_no", 0)
        val presentUserDetail = RealmSingleton.selectRecordAsRealmModel(RMRegistration::class.java,
            "registrationId", regId) as RMRegistration
        view?.onBindUserDetail(presentUserDetail)
    }

    override fun updateUserDetails(appEditionId: Int) {
        if (!isViewAttached) return
        // Same lookup as fetchUserDetails, but the record goes to onUpdateUserDetail instead of
        // onBindUserDetail.
        val regId = EasyPreference.with(MyApp.getMyAppContext()).getInt("reg_no", 0)
        val presentUserDetail = RealmSingleton.selectRecordAsRealmModel(RMRegistration::class.java,
            "registrationId", regId) as RMRegistration
        view?.onUpdateUserDetail(presentUserDetail)
    }

    override fun registerNotification(editionPreferences: EditionPreferences) {
        // A null view also returns here, because null is not equal to true.
        if (view?.isNetworkConnected != true) {
            return
        }

        val inboxDao = InboxDao(view!! as IDataManager)
        inboxDao.registerNotificationUser(
            editionPreferences,
            editionPreferences.isNotificationEnabled,
            Handler(Looper.getMainLooper(), NotificationRegistrationCallback(editionPreferences, view)))
    }

    override fun validateExhibition() {
        if (!isViewAttached) return
        val rowCount = RealmSingleton.getTableCountAsInt(RMAppEdition::class.java)
        // The menu gets true only when more than one RMAppEdition row is stored: 1 row gives
        // false, 2 rows give true.
        view?.invalidateNavigationMenu(rowCount > 1)
    }
}
