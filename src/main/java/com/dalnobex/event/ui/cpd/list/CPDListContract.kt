/*
 * Defines the CPD code list's view and presenter pair. fetchCPDList chooses sessions or lectures
 * by cpdFor. The view then gets one of the two lists, together with the refresh and empty-layout
 * toggles.
 */
package com.dalnobex.event.ui.cpd.list

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import io.realm.RealmResults

/**
 * The user's CPD codes of the edition: by session (cpdFor 1) or by lecture (cpdFor 2).
 */
interface CPDListContract {

    interface View : IBaseView {
        fun populateCPDSessions(cmeSessions: RealmResults<RMCmeSession>)
        fun populateCPDLectures(cmeLectures: RealmResults<RMCmeLecture>)
        fun swipeRefreshing(isRefreshing: Boolean)
        fun emptyLayoutVisibility(isVisible: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * CPDListPresenter takes only 2 as lectures, so 1 and any other value give sessions.
         */
        fun fetchCPDList(editionId: Int, refresh: Boolean, registrationNumber: Int, cpdFor: Int)
    }
}
