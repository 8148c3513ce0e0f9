/*
 * Presenter that loads categories and lectures through SessionDao and edits a lecture's agenda
 * entry in Realm, reporting each result to the attached view. Both fetches start the refresh
 * spinner before calling the DAO; category results come back in an anonymous callback, lecture
 * results in LectureListCallback. Agenda changes run in one transaction on the lecture's own
 * Realm.
 */
package com.dalnobex.event.ui.session.list

import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassList
import com.dalnobex.event.helper.mvp.PassList
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.utils.forceDateToDubai
import java.util.Date

class SessionListPresenter(view: SessionListContract.View) : BasePresenter<SessionListContract.View>(view as IBaseView),
        SessionListContract.Presenter {

    /**
     * The view is cast to IDataManager to build the DAO, so a view that does not implement it
     * fails at construction.
     */
    private val sessionDao: SessionDao = SessionDao(view as IDataManager)

    /**
     * The dropdown stays disabled until the callback runs, which re-enables it after both success
     * and failure.
     */
    override fun fetchCategoryList(sortByTypeId: Int, isRefresh: Boolean) {
        view?.dropDownEnabled(false)
        view?.swipeRefreshing(true)
        sessionDao.getCategoryListByType(sortByTypeId,
            object : IPassList<SessionFilterDetail> {
                override fun handleData(response: PassList<SessionFilterDetail>) {
                    if (!isViewAttached) return

                    if (response.isSuccess) {
                        Log.d("CategoryList0",response.list.size.toString())
                        view?.updateCategoryList(sortByTypeId, response.list)
                    } else {
                        view?.sessionEmptyVisibility(true)
                        view?.swipeRefreshing(false)
                    }
                    view?.dropDownEnabled(true)

                    // The two literals never match, so the filter shows only with more than one
                    // category: one category hides it, two show it.
                    if("aeedc" == "eoc")
                        view?.filterVisibility(response.list.size > 0)
                    else
                        view?.filterVisibility(response.list.size > 1)

                    if (view?.isNetworkConnected != true && isRefresh)
                        view!!.showToastMessage(R.string.no_internet)
                }
            }
        )
    }

    override fun fetchLectureList(sortByTypeId: Int,
                                  sessionFilterDetail: SessionFilterDetail, isRefresh: Boolean) {
        if (!isViewAttached) return

        view?.swipeRefreshing(true)
        // Results go to LectureListCallback, which gets this presenter, the type id, the filter
        // and the refresh flag.
        sessionDao.getLectureList(sortByTypeId, sessionFilterDetail,
                LectureListCallback(sortByTypeId, this, sessionFilterDetail, isRefresh)
        )
    }

    override fun updateAgenda(editionId: Int, lecture: RMLecture, status: Int, position: Int) {
        if (!isViewAttached) return

        // One transaction on the lecture's own Realm, so the agenda write and the lecture's link
        // change commit together.
        lecture.realm.executeTransaction { transactionRealm ->
            val agenda = RMAgenda().apply {
                lectureId = lecture.id
                this.status = status
                this.editionId = editionId
                setUpdatedAtForUtc()
                userId = sessionDao.dataManager.appPreferenceManager.registrationNumber
                updatedAt = forceDateToDubai(Date())
            }
            Log.d("AgendaAlreadyList",transactionRealm!!.where(RMAgenda::class.java)
                .equalTo("lectureId", agenda.lectureId).findFirst()?.toString())
            // Any status other than 3 stores the entry as unsynced and links the lecture to the
            // managed copy that copyToRealmOrUpdate returns.
            if (status != 3) {
                agenda.isSynced = false
                lecture.agenda = transactionRealm.copyToRealmOrUpdate(agenda)
            } else {
                // A synced agenda is kept as a withdrawal to sync; an unsynced one is just deleted
                if (lecture.agenda?.isSynced!!) {
                    agenda.status = 3
                    agenda.isSynced = false
                    // insertOrUpdate keeps the record for sync without returning a managed object,
                    // and the lecture stops pointing to it.
                    transactionRealm.insertOrUpdate(agenda)
                    lecture.agenda = null
                } else {
                    transactionRealm.where(RMAgenda::class.java)
                        .equalTo("lectureId", agenda.lectureId).findFirst()?.deleteFromRealm()
                    lecture.agenda = null
                }
            }

            // Called inside the transaction block, before the transaction commits.
            view!!.updateAgendaSuccess(position, lecture)
        }
    }


    override fun isTrackAvailable(appEditionId: Int) {
    }
}
