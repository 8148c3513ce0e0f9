/*
 * Downloads meetings through a Retrofit call, stamps each with a parsed date, writes them to Realm
 * asynchronously and then hands them to the view. Separately, three Realm readers share one live
 * RealmResults field and one change-listener field. Each reader detaches the previous pair,
 * attaches a new listener, and on every change re-sorts the stored meetings and passes detached
 * copies to the view, or shows the empty layout. cancelApiCalls both cancels the pending request
 * and detaches the current listener.
 */
package com.dalnobex.event.ui.b2b.agenda.list

import android.text.TextUtils

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.dalnobex.event.utils.DateTimeUtil

import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort

import retrofit2.Call

class MeetingListPresenter(view: MeetingListContract.View) : BasePresenter<MeetingListContract.View>(view), MeetingListContract.Presenter {

    /**
     * Live query result whose change notifications drive the view; replaced by each Realm fetch.
     */
    private lateinit var list: RealmResults<Meeting>
    private lateinit var listChangeListener: RealmChangeListener<RealmResults<Meeting>>
    /**
     * Last request started by fetchMeetings, kept so cancelApiCalls can cancel it; null until the
     * first fetch.
     */
    private var getMeetings: Call<BaseResponse<MeetingParentObject>>? = null

    override fun fetchMeetings(token: String, editionId: Int) {
        // With no attached view, nothing is shown and no request is made.
        if (!isViewAttached) {
            return
        }
        val currentView: MeetingListContract.View = view ?: return
        // This dialog is hidden on every outcome: an empty response, an error, or the success or
        // failure of the Realm write.
        currentView.showProgressDialog(currentView.getStringRes(R.string.please_wait))
        val b2BApi = NetworkController.getInstance().b2BApi
        getMeetings = b2BApi.getMeetings(token, editionId)
        NetworkController.getInstance().NetworkCall(getMeetings, object : IApiResponse<BaseResponse<MeetingParentObject>> {


            override fun onSuccess(response: BaseResponse<MeetingParentObject>) {

                // A non-empty list is stored before display, so the dialog stays up until the
                // asynchronous write finishes.
                if (!response.data.meetings.isEmpty()) {
                    // Passes the view captured when the request began; insertIntoRealm uses it in
                    // its write callbacks.
                    insertIntoRealm(currentView, response.data.meetings)
                } else {
                    view?.hideProgressDialog()
                    view?.emptyLayoutVisibility(true)
                }
            }

            override fun onError(throwable: Throwable) {

                view?.hideProgressDialog()
                if (throwable is FailureException) {
                    // An empty or null error message falls back to the generic failure string,
                    // because TextUtils.isEmpty treats null as empty.
                    view?.showErrorMessage(if (TextUtils.isEmpty(throwable.error.message)) currentView.getStringRes(R.string.failed) else throwable.error.message)
                } else {
                    // Other throwables show their localized message, or the parse-failure string
                    // when that message is null.
                    view?.showErrorMessage(throwable.localizedMessage
                            ?: currentView.getStringRes(R.string.failure_parse_message))
                }
            }
        })
    }


    override fun fetchMeetingsFromRealm(sortByDateDES: Boolean) {
        if (!isViewAttached) {
            return
        }
        val currentView: MeetingListContract.View = view ?: return

        // Only the latest results and listener are kept in these fields, so an earlier fetch's
        // pair is detached first.
        removeListChangeListener()
        // The view is populated from the listener below, not directly here.
        list = RealmSingleton.fetchRealmResultWithOutStatus(Meeting::class.java)
        // Re-sorts and hands a detached copy to the view whenever the stored meetings change
        listChangeListener = RealmChangeListener<RealmResults<Meeting>> { _ ->
            var results: RealmResults<Meeting> = list
                    .where()
                    .sort("startOfMeeting", Sort.ASCENDING)
                    .sort("dateOfMeeting", Sort.ASCENDING)
                    .findAll()
            // When true, the ascending query above is discarded and both fields sort descending
            // instead.
            if (sortByDateDES) {
                results = list
                        .where()
                        .sort("startOfMeeting", Sort.DESCENDING)
                        .sort("dateOfMeeting", Sort.DESCENDING)
                        .findAll()
            }

            if (!results.isEmpty()) {
                // copyFromRealm yields unmanaged objects the view can keep after the live results
                // change.
                val list = RealmSingleton.getRealm().copyFromRealm(results)
                currentView.populateMeeting(list)
            } else {
                // This only switches the empty layout on; nothing in the listener sets it back to
                // false.
                view?.emptyLayoutVisibility(true)
            }
        }
        list.addChangeListener(listChangeListener)
    }

    /**
     * Works like fetchMeetingsFromRealm(Boolean), but orders by dateOfMeeting alone and ignores
     * startOfMeeting.
     */
    override fun fetchMeetingsFromRealmWithDateFilter(sortByDateDES: Boolean) {
        if (!isViewAttached) {
            return
        }
        val currentView: MeetingListContract.View = view ?: return

        removeListChangeListener()
        list = RealmSingleton.fetchRealmResultWithOutStatus(Meeting::class.java)
        listChangeListener = RealmChangeListener<RealmResults<Meeting>> { _ ->
            var results: RealmResults<Meeting> = list
                    .where()
                    .sort("dateOfMeeting", Sort.ASCENDING)
                    .findAll()
            if (sortByDateDES) {
                results = list
                        .where()
                        .sort("dateOfMeeting", Sort.DESCENDING)
                        .findAll()
            }

            if (!results.isEmpty()) {
                val list = RealmSingleton.getRealm().copyFromRealm(results)
                currentView.populateMeeting(list)
            } else {
                view?.emptyLayoutVisibility(true)
            }
        }
        list.addChangeListener(listChangeListener)
    }


    override fun cancelApiCalls() {
        if (getMeetings != null) {
            getMeetings?.cancel()
        }
        removeListChangeListener()
    }

    /**
     * Both lateinit fields are unset before the first Realm fetch; the checks prevent an
     * UninitializedPropertyAccessException when cancelApiCalls runs first.
     */
    private fun removeListChangeListener() {
        if (this::listChangeListener.isInitialized) {
            if (this::list.isInitialized) {
                list.removeChangeListener(listChangeListener)
            }
        }
    }

    /**
     * Before writing, sets each meeting's meetingDate from its dateOfMeeting string parsed with
     * the pattern yyyy-MM-dd, so stored meetings carry both forms.
     */
    override fun insertIntoRealm(view: MeetingListContract.View, list: List<Meeting>) {
        for (meeting: Meeting in list) {
            val date = DateTimeUtil.stringToDate(
                    meeting.dateOfMeeting, "yyyy-MM-dd"
            )
            meeting.meetingDate = date
        }
        RealmSingleton.insertListAsyncT(list, object : RealmSingleton.RealmCallBack {
            override fun onSuccess() {
                view.hideProgressDialog()
                // The view receives the same in-memory list that was passed in, not a fresh read
                // from Realm.
                view.populateMeeting(list)
            }

            override fun onFailed(throwable: Throwable) {
                // A failed write only hides the dialog; no error message or empty layout is shown.
                view.hideProgressDialog()
            }
        })
    }

    /**
     * Orders by meetingId descending, with no direction argument.
     */
    override fun fetchMeetingsFromRealm() {
        if (!isViewAttached) {
            return
        }
        val currentView: MeetingListContract.View = view ?: return

        removeListChangeListener()
        list = RealmSingleton.fetchRealmResultWithOutStatus(Meeting::class.java)
        listChangeListener = RealmChangeListener<RealmResults<Meeting>> { _ ->
            val results = list
                    .where()
                    .sort("meetingId", Sort.DESCENDING)
                    .findAll()
            if (!results.isEmpty()) {
                val list = RealmSingleton.getRealm().copyFromRealm(results)
                currentView.populateMeeting(list)
            } else {
                view?.emptyLayoutVisibility(true)
            }
        }
        list.addChangeListener(listChangeListener)
    }

}
