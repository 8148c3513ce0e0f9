/*
 * Defines the view and presenter roles for the meeting agenda list. The presenter loads meetings
 * from the network into Realm, or reads them back from Realm. It drives the view through loader,
 * empty-layout, error and list callbacks.
 */
package com.dalnobex.event.ui.b2b.agenda.list

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.meeting.Meeting

interface MeetingListContract {
    interface View : IBaseView {
        fun showLoader(message: String)
        fun hideLoader()
        /**
         * Passing true shows the layout meant for an empty meeting list.
         */
        fun emptyLayoutVisibility(visibility: Boolean)
        fun showErrorMessage(message: String?)
        fun populateMeeting(meetings: List<Meeting>)
        fun swipeRefreshing(refreshing: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchMeetings(token: String, editionId: Int)
        fun fetchMeetingsFromRealm(sortByDateDES: Boolean)
        fun fetchMeetingsFromRealm()
        fun fetchMeetingsFromRealmWithDateFilter(sortByDateDES: Boolean)
        fun cancelApiCalls()
        /**
         * Takes the view as an argument so the asynchronous write callbacks can report to it.
         */
        fun insertIntoRealm(view: View, list: List<Meeting>)
    }
}
