/*
 * Drives the session detail screen. It loads a session through SessionDao and either binds it to
 * the view or shows the error and closes the screen. It records agenda changes for a single
 * lecture or a whole session as agenda rows in the Realm that owns the object, with status 1 for
 * an add, status 3 for a removal, and isSynced false. It also fetches a user's detail over the
 * network and saves it to Realm asynchronously. Every public method except cancelApiCalls returns
 * early when no view is attached, and callUserDetail keeps the request so that cancelApiCalls can
 * stop it.
 */
package com.dalnobex.event.ui.session.detail

import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMAgendaSession
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.utils.EasyPreference
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.isZero
import java.util.Date
import retrofit2.Call

class SessionDetailPresenter(view: SessionDetailContract.View) : BasePresenter<SessionDetailContract.View>(view), SessionDetailContract.Presenter {

    /**
     * The DAO is built with the view, and its dataManager also supplies the registration number
     * stored as userId on agenda rows.
     */
    private val sessionDao: SessionDao = SessionDao(view)
    /**
     * Holds only the latest user-detail request, and cancelApiCalls cancels it.
     */
    private var callUserDetail: Call<BaseResponse<AllPeople>>? = null

    override fun fetchSessionDetail(sessionId: Int) {
        if (!isViewAttached()) return

        Log.d("SessionDetailPresenter", "fetchSessionDetail: " + sessionDao!!)
        sessionDao!!.getSessionDetail(sessionId, object : IPassData<RMSession> {
            override fun handleData(response: PassDataObject<RMSession?>) {
                // On success with null data nothing happens, and the screen stays open without
                // content.
                if (response.isSuccess) {
                    response.data?.let {
                        view!!.onBindSessionDetail(it)
                    }
                } else {
                    // Any failure reported by the DAO shows its message and then closes the
                    // screen.
                    view!!.showToastMessage(response.message)
                    view!!.closeActivity()
                }
            }
        })
    }

    override fun updateAgenda(editionId: Int, lecture: RMLecture, status: Int, position: Int, add: Boolean) {
        if (!isViewAttached()) return
        // The row write, the change to the lecture's link and the view callback all run inside one
        // transaction on the lecture's own Realm.
        lecture.getRealm().executeTransaction { realm ->
            val rMAgenda = RMAgenda()
            rMAgenda.lectureId = lecture.id
            rMAgenda.status = status
            rMAgenda.editionId = editionId
            rMAgenda.userId = sessionDao!!.dataManager.appPreferenceManager.registrationNumber
            EasyPreference.with(MyApp.getMyAppContext()).getString("event_time_zone", "Asia/Dubai")
            rMAgenda.setUpdatedAt(forceDateToDubai(Date()))
            // In both branches the row's status is overwritten, so an add stores 1 and a removal
            // stores 3.
            if (add) {
                rMAgenda.status = 1
                rMAgenda.isSynced = false
                // copyToRealmOrUpdate returns the managed row, and the lecture is linked to that
                // row rather than to the unmanaged RMAgenda.
                lecture.agenda = realm.copyToRealmOrUpdate(rMAgenda)
            } else {
                rMAgenda.status = 3
                rMAgenda.isSynced = false
                // A removal still writes the row with status 3 and isSynced false, so the removal
                // is recorded for sync while the lecture's link is cleared.
                realm.insertOrUpdate(rMAgenda)
                lecture.agenda = null
            }
            view?.onUpdateAgendaStatus(lecture, position)
        }
    }

    override fun updateAgendaSession(editionId: Int, session: RMSession, status: Int, position: Int, add: Boolean) {
        if (!isViewAttached()) return
        session.getRealm().executeTransaction { realm ->
            val rMAgendaSession = RMAgendaSession()
            rMAgendaSession.sessionId = session.id
            rMAgendaSession.status = status
            rMAgendaSession.editionId = editionId
            rMAgendaSession.userId = sessionDao!!.dataManager.appPreferenceManager.registrationNumber
            EasyPreference.with(MyApp.getMyAppContext()).getString("event_time_zone", "Asia/Dubai")
            rMAgendaSession.setUpdatedAt(forceDateToDubai(Date()))
            if (add) {
                rMAgendaSession.status = 1
                rMAgendaSession.isSynced = false
                session.agendaSession = realm.copyToRealmOrUpdate(rMAgendaSession)
                // Collects the ids of the session's lectures, so lectures with ids 5 and 9 give
                // [5, 9]; lecturesList and each of its entries must be non-null.
                val lectureIds = Array<Int>(session.lecturesList!!.size) {
                    session.lecturesList!![it]!!.id
                }
                // Lectures of a session added to the agenda are removed from the agenda individually
                val agendaLectures = realm.where(RMAgenda::class.java).`in`("lectureId", lectureIds).findAll()
                if ((agendaLectures != null) && agendaLectures.isNotEmpty()) {
                    agendaLectures.forEach {
                        // Each matching lecture row gets the same marking as a removal in
                        // updateAgenda, but the lectures' agenda links are not cleared here.
                        it.status = 3
                        it.isSynced = false
                        it.setUpdatedAt(forceDateToDubai(Date()))
                    }
                }
            } else {
                rMAgendaSession.status = 3
                rMAgendaSession.isSynced = false
                realm.insertOrUpdate(rMAgendaSession)
                session.agendaSession = null
            }
            view?.onUpdateAgendaSessionStatus(session, position)
        }
    }

    /**
     * Only token, editionId and registrationId go into the request; speakerId and recommendation
     * are passed on to the save callback.
     */
    override fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isViewAttached()) return
        view?.let {
            // This method hides the dialog only on the zero-id path and the error path.
            it.showProgressDialog(it.getStringRes(R.string.please_wait))
            callUserDetail = NetworkController.getInstance().b2BApi.fetchUserDetail(token, editionId, registrationId)
            NetworkController.getInstance().NetworkCall(callUserDetail, object : IApiResponse<BaseResponse<AllPeople>> {
                override fun onSuccess(response: BaseResponse<AllPeople>) {
                    // A registrationId of zero in the response counts as no user found, and the
                    // server's msg is shown instead.
                    if (isZero(response.data.registrationId)) {
                        view?.hideProgressDialog()
                        view?.showCustomMessage(response.msg, false)
                    } else {
                        // A found user is written to Realm off the calling thread, and
                        // UserDetailSavedCallback receives this presenter together with the ids.
                        RealmSingleton.insertObjectASyncT(response.data, UserDetailSavedCallback(this@SessionDetailPresenter, speakerId, registrationId, recommendation))
                    }
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    view?.showCustomMessage(throwable.localizedMessage, false)
                }
            })
        }
    }

    override fun cancelApiCalls() {
        if (callUserDetail != null) {
            callUserDetail!!.cancel()
        }
    }
}
