/*
 * Reads the stored CPD codes through CMEDao, lecture-wise or session-wise by cpdFor, and answers
 * the view from the DAO's callback. The spinner starts with the refresh flag and is stopped in the
 * callback. The callback sets the empty layout before handing over any list.
 */
package com.dalnobex.event.ui.cpd.list

import com.dalnobex.event.R
import com.dalnobex.event.dao.local.CMEDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassRealmResults
import com.dalnobex.event.helper.mvp.PassRealmResults
import com.dalnobex.event.intrfaces.CMECodeListener
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession

/**
 * Reads the user's stored CPD codes (sessions for cpdFor 1, lectures for cpdFor 2) for the list;
 * no codes shows the empty layout.
 */
class CPDListPresenter(view: CPDListContract.View, val cmeCodeListener: CMECodeListener) :
    BasePresenter<CPDListContract.View>(view), CPDListContract.Presenter {

    private val dao = CMEDao(view)

    override fun fetchCPDList(editionId: Int, refresh: Boolean, registrationNumber: Int, cpdFor: Int) {
        // With no view attached, nothing is queried.
        if (!isViewAttached) return
        view?.swipeRefreshing(refresh)
        // Only 2 selects lectures, and every other value falls through to sessions. Both queries
        // sort by alphabet.
        if (cpdFor == 2) {
            dao.getCmeLectureWise(editionId, R.id.sort_by_alphabet, registrationNumber, object : IPassRealmResults<RMCmeLecture> {
                override fun handleData(response: PassRealmResults<RMCmeLecture>) {
                    val codes = response.data
                    view?.swipeRefreshing(false)
                    // A null result and an empty one both show the empty layout, and neither calls
                    // populate.
                    view?.emptyLayoutVisibility(codes.isNullOrEmpty())
                    if (!codes.isNullOrEmpty()) view?.populateCPDLectures(codes)
                }
            })
        } else {
            dao.getCmeSessionWise(editionId, R.id.sort_by_alphabet, registrationNumber, object : IPassRealmResults<RMCmeSession> {
                override fun handleData(response: PassRealmResults<RMCmeSession>) {
                    val codes = response.data
                    view?.swipeRefreshing(false)
                    view?.emptyLayoutVisibility(codes.isNullOrEmpty())
                    if (!codes.isNullOrEmpty()) view?.populateCPDSessions(codes)
                }
            })
        }
    }
}
