package com.dalnobex.event.ui.b2b.allpeople.detail

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.networking.b2b.meeting.Meeting

/**
 * Once the meetings with a person are stored, the screen shows them.
 */
class InsertIntoRealmCallback(
    private val view: PeopleDetailContract.View?,
    private val list: List<Meeting>
) : RealmSingleton.RealmCallBack {

    override fun onSuccess() {
        view?.hideProgressDialog()
        view?.populateMeeting(list)
    }

    override fun onFailed(error: Throwable) {
        view?.hideProgressDialog()
        view?.showErrorMessage(error.localizedMessage)
    }
}
