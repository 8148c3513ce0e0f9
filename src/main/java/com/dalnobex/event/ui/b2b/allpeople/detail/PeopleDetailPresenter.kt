/*
 * Presenter for a person's detail screen, driving favorite toggling, meeting-type lookup, meeting
 * history and join validation against the B2B API. Each request method returns early when no view
 * is attached, shows a progress dialog, stores its Call in a field and hands it to
 * NetworkController, whose callback reports back to the view. Meeting history goes network, then
 * userId stamping, then an async Realm insert. fetchDataFromRealm reads that user's meetings back
 * through a one-shot change listener. cancelApiCall stops any stored request.
 */
package com.dalnobex.event.ui.b2b.allpeople.detail

import android.text.TextUtils
import android.util.Log

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.FailureException
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting

import io.realm.RealmChangeListener
import io.realm.RealmResults

import retrofit2.Call

class PeopleDetailPresenter(view: PeopleDetailContract.View) : BasePresenter<PeopleDetailContract.View>(view),
    PeopleDetailContract.Presenter {

    private val TAG: String = "PeopleDetailPresenter"
    /**
     * Each in-flight request is kept so cancelApiCall can reach it; a newer call of the same
     * method overwrites the field, so only the latest one is cancelled.
     */
    private var callAddFavoriteApi: Call<BaseResponse<Any?>>? = null
    private var callGetMeetingTypeApi: Call<BaseResponse<ScheduleMeeting>>? = null
    private var getMeetings: Call<BaseResponse<MeetingParentObject>>? = null
    /**
     * Set together in fetchDataFromRealm; both are lateinit, so neither may be read before that
     * method has run.
     */
    private lateinit var meetings: RealmResults<Meeting>
    private lateinit var meetingsChangeListener: RealmChangeListener<RealmResults<Meeting>>
    private var validateJoinMeeting: Call<BaseResponse<ValidateJoinMeeting?>?>? = null



    /**
     * The request carries only token, editionId and userId, so favorite is the state before
     * toggling and serves only to choose the new icon state.
     */
    override fun callFavoriteApi(
        token: String,
        editionId: Int,
        userId: Int,
        favorite: Int
    ) {
        // With no view attached nothing is shown and no request is made.
        if (!isViewAttached()) return

        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))
            // Assigned before NetworkCall so cancelApiCall can cancel it while it is in flight.
            callAddFavoriteApi = NetworkController.getInstance().getB2BApi()
                .addFavoritePerson(token, editionId, userId)

            NetworkController.getInstance().NetworkCall(callAddFavoriteApi, object :
                IApiResponse<BaseResponse<Any>> {
                override fun onSuccess(response: BaseResponse<Any>) {
                    view?.hideProgressDialog()
                    view?.showSuccessMessage(
                        getStringRes(R.string.your_favorite_list_updated)
                    )

                    // if favorite = 0 it gets selected,
                    // else it is set unselected
                    view?.updateFavoriteIcon(favorite == 0)

                }

                // A FailureException shows the server message, or R.string.failed when that
                // message is empty. Any other throwable shows its localized message, or
                // R.string.failure_parse_message when that is null.
                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()

                    if (throwable is FailureException)
                        view?.showErrorMessage(
                            if (TextUtils.isEmpty(throwable.error.message)) {
                                view?.getStringRes(R.string.failed)
                            } else {
                                throwable.error.message
                            }
                        )
                    else
                        view?.showErrorMessage(
                            throwable.localizedMessage ?:
                            view?.getStringRes(R.string.failure_parse_message)
                        )
                }

            })
        }
    }

    /**
     * On success the ScheduleMeeting payload goes straight to proceedToScheduleMeeting.
     */
    override fun callGetMeetingTypeApi(token: String, editionId: Int, userId: Int) {
        if (!isViewAttached()) return

        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))

            callGetMeetingTypeApi = NetworkController.getInstance().getB2BApi().getMeetingType(token,editionId, userId)

            NetworkController.getInstance().NetworkCall(callGetMeetingTypeApi, object :
                IApiResponse<BaseResponse<ScheduleMeeting>> {
                override fun onSuccess(response: BaseResponse<ScheduleMeeting>) {
                    view?.hideProgressDialog()
                    view?.proceedToScheduleMeeting(response.data)
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()

                    if (throwable is FailureException)
                        view?.showErrorMessage(
                            if (TextUtils.isEmpty(throwable.error.message)) {
                                getStringRes(R.string.failed)
                            } else {
                                throwable.error.message
                            }
                        )
                    else
                        view?.showErrorMessage(
                            throwable.localizedMessage ?:
                            getStringRes(R.string.failure_parse_message)
                        )
                }

            })
        }
    }

    /**
     * The API takes userId as a string. On success this method does not hide the progress dialog
     * itself; it passes the view captured by apply on to insertIntoRealm.
     */
    override fun getMeetingHistory(token: String, editionId: Int, userId: Int) {
        Log.d(TAG, "getMeetingHistory: " + userId )
        if (!isViewAttached()) return

        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))

            getMeetings = NetworkController.getInstance().getB2BApi().getMeetings(token, editionId, userId.toString())
            NetworkController.getInstance().NetworkCall(getMeetings, object :
                IApiResponse<BaseResponse<MeetingParentObject>> {
                override fun onSuccess(response: BaseResponse<MeetingParentObject>) {
                    // this@apply is the view captured when the request started, not the current
                    // view property.
                    insertIntoRealm(this@apply, userId, response.data.meetings)
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()

                    if (throwable is FailureException)
                        view?.showErrorMessage(
                            if (TextUtils.isEmpty(throwable.error.message)) {
                                getStringRes(R.string.failed)
                            } else {
                                throwable.error.message
                            }
                        )
                    else
                        view?.showErrorMessage(
                            throwable.localizedMessage ?:
                            getStringRes(R.string.failure_parse_message)
                        )
                }

            })
        }
    }

    /**
     * Fields still null, because that request never started, are skipped by the safe calls.
     */
    override fun cancelApiCall() {
        callAddFavoriteApi?.let { it.cancel() }
        callGetMeetingTypeApi?.let { it.cancel() }
        getMeetings?.let { it.cancel() }
        validateJoinMeeting?.let { it.cancel() }
    }

    /**
     * Stamping userId on every meeting lets fetchDataFromRealm find them by its "userId" query. An
     * empty list is still passed to the async insert.
     */
    override fun insertIntoRealm(view: PeopleDetailContract.View?, userId: Int, list: List<Meeting>) {
        list.forEach {
            it.userId = userId
        }
        RealmSingleton.insertListAsyncT(list, InsertIntoRealmCallback(view, list))
    }

    override fun fetchDataFromRealm(userId: Int) {
        Log.d(TAG, "fetchDataFromRealm: " + userId )

        if (!isViewAttached()) return

        view?.apply {
            // The query runs asynchronously, so the results are not loaded until the listener
            // fires.
            meetings = RealmSingleton.fetchRealmListWithBackLinksAsync(Meeting::class.java, "userId", userId)
            // The listener removes itself first, so it delivers exactly once. copyFromRealm turns
            // the live results into unmanaged copies before populateMeeting receives them.
            meetingsChangeListener = RealmChangeListener { meetingListAsync ->
                meetings.removeChangeListener(meetingsChangeListener)
                val meetingList = RealmSingleton.getRealm().copyFromRealm(meetingListAsync)

                populateMeeting(meetingList)
            }
            // The listener's first call comes when the async query completes.
            meetings.addChangeListener(meetingsChangeListener)
        }
    }

    /**
     * Only token and meetingId reach the request. Errors go straight to showCustomMessage with the
     * localized message and false, without the FailureException branch used by the other calls.
     */
    override fun validateJoinMeeting(token: String, editionId: Int, meetingId: Int) {
        if (!isViewAttached()) return

        view?.apply {
            showProgressDialog(getStringRes(R.string.please_wait))

            validateJoinMeeting =  NetworkController.getInstance().getB2BApi().validateJoinMeeting(token, meetingId)

            NetworkController.getInstance().NetworkCall(validateJoinMeeting, object : IApiResponse<BaseResponse<ValidateJoinMeeting>> {
                override fun onSuccess(response: BaseResponse<ValidateJoinMeeting>) {
                    view?.hideProgressDialog()
                    // The ValidateJoinMeeting payload is handed to navigateToMeetingScreen.
                    view?.navigateToMeetingScreen(response.data)
                }

                override fun onError(throwable: Throwable) {
                    view?.hideProgressDialog()
                    view?.showCustomMessage(throwable.localizedMessage, false)
                }

            })
        }
    }


}
