package com.dalnobex.event.ui.speaker.detail

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.b2b.meeting.Meeting

/** Told when the meetings with the speaker are stored: the screen shows them. */
class insertIntoRealmCallback(private val view: SpeakerDetailContract.View, private val meetings: List<Meeting>) :
    RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        view.hideProgressDialog()
        view.onMeetingsSaved(meetings)
    }

    override fun onFailed(error: Throwable) {
        view.hideProgressDialog()
        view.showCustomMessage(error.localizedMessage, isShowSnackBar = false)
    }
}
