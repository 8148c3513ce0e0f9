/*
 * Runs the lecture detail screen's logic. It loads a lecture through SessionDao and either binds
 * it or shows a message and closes the screen. It toggles the lecture on the user's agenda by
 * writing an RMAgenda record inside the lecture's Realm. It also fetches a user's details over the
 * network and hands them to an asynchronous Realm insert with a UserDetailCallBack. The pending
 * request is kept in callUserDetail so cancelApiCalls can stop it.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.util.Log

import com.dalnobex.event.R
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
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.isZero

import java.util.Date

import retrofit2.Call

class LectureDetailPresenter(view: LectureDetailContract.View) : BasePresenter<LectureDetailContract.View>(view), LectureDetailContract.Presenter {
    private val sessionDao: SessionDao = SessionDao(view)
    private var callUserDetail: Call<BaseResponse<AllPeople>>? = null

    override fun fetchLectureDetail(lectureId: Int) {
        sessionDao.getLectureDetail(lectureId, object : IPassData<RMLecture> {
            override fun handleData(response: PassDataObject<RMLecture>) {
                // Results that arrive after the view detached are dropped, for example when the
                // screen closed before the DAO answered.
                if (!isViewAttached) return
                if (response.isSuccess) {
                    val lecture = response.data
                    // A success with no lecture data does nothing, so the view is left unbound.
                    if (lecture != null) {
                        view!!.onBindLectureDetail(lecture)
                    }
                } else {
                    // On failure the user sees the DAO's message and the screen closes.
                    view!!.showToastMessage(response.message)
                    view!!.closeActivity()
                }
            }
        })
    }

    override fun updateAgenda(editionID: Int, lectureId: Int, status: Int, add: Boolean) {
        val lecture = sessionDao.lecture

        // Works only on the lecture the DAO currently holds, so nothing is written when
        // sessionDao.lecture is null.
        if (lecture != null) {
            val realm = lecture!!.realm
            // executeTransaction runs the block synchronously and commits every write together,
            // rolling back if the block throws.
            realm.executeTransaction { realm ->
                val agenda = RMAgenda()
                agenda.lectureId = lectureId
                agenda.status = status
                agenda.editionId = editionID
                agenda.userId = sessionDao.dataManager.appPreferenceManager.registrationNumber
                agenda.updatedAt = forceDateToDubai(Date())
                // Only logs any existing agenda record for this lecture ID and has no effect on
                // the write.
                Log.d("AgendaAlreadyLecture", "" + realm.where(RMAgenda::class.java).equalTo("lectureId", agenda.lectureId).findFirst())
                if (add) {
                    // The status argument set above is overwritten here: adding always stores 1
                    // and removing always stores 3. For example, updateAgenda(e, l, 5, true) saves
                    // status 1.
                    agenda.status = 1
                    agenda.isSynced = false
                    // copyToRealmOrUpdate returns the managed copy, and that copy is what gets
                    // linked to the lecture.
                    lecture!!.agenda = realm.copyToRealmOrUpdate(agenda)
                } else {
                    agenda.status = 3
                    agenda.isSynced = false
                    // A removal still saves a record, with status 3 and isSynced false, so it can
                    // be synced, while the lecture's link to it is cleared.
                    realm.insertOrUpdate(agenda)
                    lecture!!.agenda = null
                }

                if (view != null)
                    // Runs inside the transaction, before the writes are committed.
                    view!!.onUpdateAgendaStatus(lecture)
            }
        }
    }

    override fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isViewAttached) return

        if (view != null) {
            view!!.showProgressDialog(view!!.getStringRes(R.string.please_wait));
            // The call is stored so cancelApiCalls can cancel it, and only editionId and
            // registrationId go into the request.
            callUserDetail = NetworkController.getInstance().b2BApi.fetchUserDetail(token, editionId, registrationId)
            NetworkController.getInstance().NetworkCall(callUserDetail, object : IApiResponse<BaseResponse<AllPeople>> {
                override fun onSuccess(response: BaseResponse<AllPeople>) {

                    // A zero registrationId counts as no user found: the progress dialog is hidden
                    // and the server's message is shown.
                    if (response.data.registrationId.isZero()) {
                        view?.hideProgressDialog()
                        view?.showCustomMessage(response.msg, false)
                    } else {
                        // Here the progress dialog stays up, and speakerId and recommendation
                        // travel only to the callback, not to the request.
                        RealmSingleton.insertObjectASyncT(response.data, UserDetailCallBack(this@LectureDetailPresenter, speakerId, registrationId, recommendation))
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
        // Does nothing when no user detail request was ever started.
        if (callUserDetail != null) {
            callUserDetail?.cancel()
        }
    }


}
