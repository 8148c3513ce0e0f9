/*
 * Drives the speaker detail screen. It loads a speaker through SpeakerDao and binds its detail,
 * sessions and lectures to the view. Agenda and favorite changes are written in Realm transactions
 * as unsynced records. Three B2B network calls fetch the meeting type, a user's detail and meeting
 * history, and each Call is kept in a field so cancelApiCall can stop it. Every entry point
 * returns early when no view is attached, and the user-detail and meeting-history results are
 * stored with asynchronous Realm inserts.
 */
package com.dalnobex.event.ui.speaker.detail

import android.util.Log

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.SpeakerDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.speakers.RMFavoriteSpeaker
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.utils.forceDateToDubai
import com.dalnobex.event.utils.isZero

import java.util.Date

import retrofit2.Call

class SpeakerDetailPresenter(view: SpeakerDetailContract.View) : BasePresenter<SpeakerDetailContract.View>(view), SpeakerDetailContract.Presenter {
    /**
     * Built from the view; its dataManager also supplies the registration number written into
     * agenda and favorite rows, and the added/removed strings.
     */
    private val speakerDao = SpeakerDao(view)
    /**
     * Each of these three fields holds only the most recent call of its kind, so starting a second
     * request replaces the reference that cancelApiCall would cancel.
     */
    private var callGetMeetingTypeApi: Call<BaseResponse<ScheduleMeeting>>? = null
    private var callUserDetail: Call<BaseResponse<AllPeople>>? = null
    private var getMeetings: Call<BaseResponse<MeetingParentObject>>? = null

    /**
     * The progress indicator is shown before the lookup and hidden in the callback whether or not
     * a speaker was found.
     */
    override fun fetchSpeakerDetail(speakerId: Int) {
        if (!isViewAttached) return

        view?.sessionProgressVisibility(true)

        speakerDao.getSpeakerDetail(speakerId, object : IPassData<RMSpeaker> {
            override fun handleData(response: PassDataObject<RMSpeaker>) {
                view?.sessionProgressVisibility(false)

                val speakerDetail = response.data
                speakerDetail?.let {
                    view?.onBindSpeakerDetail(it)
                    view?.onBindSpeakerSessionList(it.sessions)

                    // Lectures are re-ordered by the starttime field before binding, so the list
                    // follows start time rather than stored order.
                    val sortedLectures = it.lectures.sort("starttime")
                    view?.onBindSpeakerLectureRealmResultList(sortedLectures)
                    view?.onPrepareTabs()
                } ?: run {
                    // A missing speaker ends the screen: a toast is shown and the activity is
                    // closed.
                    view?.showToastMessage(view?.getStringRes(R.string.speaker_details_not_found))
                    view?.closeActivity()
                }
            }
        })
    }

    /**
     * A status of 3 is handled as removal from the agenda; any other status stores the lecture on
     * the agenda.
     */
    override fun updateAgenda(editionId: Int, lecture: RMLecture, status: Int, position: Int) {
        if (!isViewAttached)
            return

        // The transaction runs on the lecture's own Realm, so the lecture must be a managed
        // object.
        lecture.realm.executeTransaction { realm ->
            val agenda = RMAgenda()
            agenda.also {
                it.lectureId = lecture.id
                it.status = status
                it.editionId = editionId
                it.userId = speakerDao.dataManager.appPreferenceManager.registrationNumber
                it.updatedAt = Date().forceDateToDubai()
            }
            val checkIfExist = realm.where(RMAgenda::class.java)
                .equalTo("lectureId", agenda.lectureId)
                .findFirst()
            Log.d("AgendaAlreadySpeaker", "" + checkIfExist)

            // For example, status 1 writes an unsynced agenda row keyed by the lecture and links
            // the managed copy returned by copyToRealmOrUpdate back onto the lecture.
            if (status != 3) {
                agenda.isSynced = false
                lecture.agenda = realm.copyToRealmOrUpdate(agenda)
            } else {
                // On removal, an agenda that was never synced is deleted outright. One that was
                // synced is kept as an unsynced row with status 3. In both cases the lecture's
                // agenda link is cleared.
                if (!lecture.agenda?.isSynced!!) {
                    val status =
                        realm.where(RMAgenda::class.java)
                            .equalTo("lectureId", agenda.lectureId)
                            .findFirst()
                    status?.deleteFromRealm()
                    lecture.agenda = null
                } else {
                    agenda.status = 3
                    agenda.isSynced = false
                    realm.insertOrUpdate(agenda)
                    lecture.agenda = null
                }
            }
            // The view is notified inside the transaction, receiving the list position it passed
            // in together with the updated lecture.
            view!!.updateAgendaSuccess(position, lecture)

        }
    }

    /**
     * Favoriting follows the same pattern as the agenda: false writes a status-3 unsynced row and
     * clears the link, while true writes status 1 and links the managed copy.
     */
    override fun changeFavorite(speakerDetail: RMSpeaker, favorite: Boolean) {
        if (!isViewAttached)
            return
        speakerDetail.realm.executeTransaction {
            val favoriteObject = RMFavoriteSpeaker()
            favoriteObject.also {
                it.speakerId = speakerDetail.id
                it.editionId = speakerDetail.editionId
                it.userId = speakerDao.dataManager.appPreferenceManager.registrationNumber
                it.updatedAt = Date().forceDateToDubai()
            }
            if (!favorite) {
                favoriteObject.also {
                    it.status = 3
                    it.synced = false
                }
                it.insertOrUpdate(favoriteObject)
                speakerDetail.favoriteSpeaker = null
            } else {
                favoriteObject.also {
                    it.status = 1
                    it.synced = false
                }
                speakerDetail.favoriteSpeaker = it.copyToRealmOrUpdate(favoriteObject)
            }
            view?.let {
                // The message text follows the new state: added when favorited, removed otherwise.
                view?.favoriteUpdated(favorite, speakerDao.dataManager.getStringRes(if (favorite) R.string.added else R.string.removed))
            }
        }
    }

    /**
     * On success the userId passed in and the returned schedule data go to
     * proceedToScheduleMeeting. On error the throwable's localized message is shown as a plain
     * message rather than a snackbar. Both paths hide the progress dialog.
     */
    override fun callGetMeetingTypeApi(token: String, editionId: Int, userId: Int) {

        if (!isViewAttached) return

        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))
            callGetMeetingTypeApi = NetworkController.getInstance().b2BApi.getMeetingType(token, editionId, userId)
            NetworkController.getInstance().NetworkCall(callGetMeetingTypeApi, object : IApiResponse<BaseResponse<ScheduleMeeting>> {
                override fun onSuccess(response: BaseResponse<ScheduleMeeting>) {
                    view?.hideProgressDialog()
                    view?.proceedToScheduleMeeting(userId, response.data)
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    view?.showCustomMessage(throwable.localizedMessage, isShowSnackBar = false)
                }

            })

        }
    }

    /**
     * Safe calls skip any request that was never started; only the latest call of each kind is
     * cancelled.
     */
    override fun cancelApiCall() {
        callGetMeetingTypeApi?.cancel()
        callUserDetail?.cancel()
        getMeetings?.cancel()
    }

    /**
     * The request uses only token, editionId and registrationId.
     */
    override fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isViewAttached) return
        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))
            callUserDetail = NetworkController.getInstance().b2BApi.fetchUserDetail(token, editionId, registrationId)
            NetworkController.getInstance().NetworkCall(callUserDetail, object : IApiResponse<BaseResponse<AllPeople>> {
                override fun onSuccess(response: BaseResponse<AllPeople>) {

                    // A registrationId of zero is treated as no such user, and the server's msg is
                    // shown. Any other value stores the record asynchronously, and this branch
                    // does not hide the progress dialog itself.
                    if (isZero(response.data.registrationId)) {
                        view?.hideProgressDialog()
                        view?.showCustomMessage(response.msg, isShowSnackBar = false)
                    } else {
                        response.data.let {
                            RealmSingleton.insertObjectASyncT(it, fetchUserDetailCallback(this@SpeakerDetailPresenter))
                        }
                    }

                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    view?.showCustomMessage(throwable.localizedMessage, isShowSnackBar = false)
                }

            })

        }
    }

    /**
     * The userId is sent to the API as a string.
     */
    override fun getMeetingHistory(token: String, editionId: Int, userId: Int) {
        if (!isViewAttached) return
        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))
            getMeetings = NetworkController.getInstance().b2BApi.getMeetings(token, editionId, userId.toString())
            NetworkController.getInstance().NetworkCall(getMeetings, object : IApiResponse<BaseResponse<MeetingParentObject>> {
                override fun onSuccess(response: BaseResponse<MeetingParentObject>) {
                    // On success the progress dialog is not hidden here; the meetings and the view
                    // captured by apply are passed to insertIntoRealm.
                    insertIntoRealm(this@apply, userId, response.data.meetings)
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    view?.showCustomMessage(throwable.localizedMessage, isShowSnackBar = false)
                }

            })
        }
    }

    /**
     * Each meeting is stamped with the given userId before the asynchronous insert, which mutates
     * the objects in the passed list. An empty list is still handed to the insert.
     */
    override fun insertIntoRealm(view: SpeakerDetailContract.View, userId: Int, list: List<Meeting>) {
        list.forEach {
            it.userId = userId
        }
        RealmSingleton.insertListAsyncT(list, insertIntoRealmCallback(view, list))
    }

}
