/*
 * Pairs a View that only shows what it is handed with a Presenter that loads and changes the
 * speaker's data and answers through the View's methods. Stored results come back through the
 * Realm callbacks of this package: a stored user detail ends in onUserDetailSaved, stored meetings
 * end in onMeetingsSaved, and a failure ends in showCustomMessage with the flag false, each after
 * hideProgressDialog.
 */
package com.dalnobex.event.ui.speaker.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import io.realm.RealmList
import io.realm.RealmResults

/**
 * A speaker's detail: who the speaker is, the sessions and lectures, favouriting the speaker and
 * adding the lectures to My agenda.
 */
interface SpeakerDetailContract {

    interface View : IBaseView {
        fun sessionProgressVisibility(visibility: Boolean)
        fun onBindSpeakerDetail(speakerDetail: RMSpeaker)
        fun onBindSpeakerSessionList(sessions: RealmList<RMSession>)
        fun onBindSpeakerLectureRealmResultList(lectures: RealmResults<RMLecture>)
        fun onPrepareTabs()
        fun updateAgendaSuccess(position: Int, lecture: RMLecture)
        fun favoriteUpdated(favorite: Boolean, message: String)
        fun proceedToScheduleMeeting(userId: Int, scheduleMeeting: ScheduleMeeting)
        fun onUserDetailSaved()
        fun onMeetingsSaved(meetings: List<Meeting>)
        fun closeActivity()

        /** The presenter names the flag isShowSnackBar: false shows the message as an error. */
        override fun showCustomMessage(message: String?, isShowSnackBar: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchSpeakerDetail(speakerId: Int)
        fun updateAgenda(editionId: Int, lecture: RMLecture, status: Int, position: Int)
        fun changeFavorite(speakerDetail: RMSpeaker, favorite: Boolean)
        fun callGetMeetingTypeApi(token: String, editionId: Int, userId: Int)
        fun cancelApiCall()
        fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int)
        fun getMeetingHistory(token: String, editionId: Int, userId: Int)
        /**
         * The View given here is the kind insertIntoRealmCallback keeps itself: unlike
         * fetchUserDetailCallback, which reads presenter.view and stays silent once that is null,
         * it reports to that View even after the presenter drops it.
         */
        fun insertIntoRealm(view: View, userId: Int, list: List<Meeting>)
    }
}
