/*
 * Every load reads the local store and hands the result to the View; only fetchUserDetail goes to
 * the network, and its call is kept so cancelApiCalls can stop it. The speaker loads end by
 * showing or hiding the empty layout and stopping the refresh spinner. A pull to refresh made
 * offline adds a no-internet toast while the stored data is still shown. Loads that check
 * isViewAttached first do nothing once the View is gone.
 */
package com.dalnobex.event.ui.speaker.list

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.local.SpeakerDao
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IPassList
import com.dalnobex.event.helper.mvp.PassList
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.IApiResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.response.syncresponse.tracks.RMTrack
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.b2b.agenda.model.DateGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.GeneralGenericItem
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection
import com.dalnobex.event.utils.isZero
import io.realm.RealmList
import retrofit2.Call

/**
 * Loads the speakers of a course (the programme's categories) by name or by role, and the user's
 * favourite speakers, from the local store.
 */
class SpeakerListPresenter(view: SpeakerListContract.View) : BasePresenter<SpeakerListContract.View>(view),
    SpeakerListContract.Presenter {

    /**
     * Built once from the View given at construction and shared by both speaker loads.
     */
    private val speakerDao = SpeakerDao(view)
    /**
     * Kept only for cancelApiCalls; each fetchUserDetail replaces it.
     */
    private var callUserDetail: Call<BaseResponse<AllPeople>>? = null

    override fun fetchCategoryList(sortByTypeId: Int, isRefresh: Boolean) {
        // The drop-down stays disabled until the category answer, success or not, enables it
        // again.
        view?.dropDownEnabled(false)
        view?.swipeRefreshing(true)
        SessionDao(view!!).getCategoryListByType(sortByTypeId, object : IPassList<SessionFilterDetail> {
            override fun handleData(response: PassList<SessionFilterDetail>) {
                // The answer may arrive after the screen is gone, and then the View is left alone.
                if (!isViewAttached) return
                if (response.isSuccess) {
                    // On success the spinner is left running; the speaker loads are where it
                    // stops.
                    view?.updateCategoryList(sortByTypeId, response.list)
                } else {
                    view?.emptyLayoutVisibility(true)
                    view?.swipeRefreshing(false)
                }
                view?.dropDownEnabled(true)
                // The filter shows only with two or more categories, since one or none offers no
                // choice.
                view?.filterVisibility(response.list.size > 1)
                if (view?.isNetworkConnected != true && isRefresh) view?.showToastMessage(R.string.no_internet)
            }
        })
    }

    override fun fetchSpeakers(courseId: Int, editionId: Int, sortBy: Int, isRefresh: Boolean) {
        if (!isViewAttached) return
        val speakers = speakerDao.getCourseSpeakers(editionId, courseId)
        // Role order becomes header and speaker rows. Any other sortBy keeps the speakers list as
        // given, with letter headers from SpeakerSection.byInitial whose positions refer to this
        // same list.
        if (sortBy == R.id.sort_by_role) {
            view?.populateSpeakerList(groupByRole(speakers))
        } else {
            view?.populateSpeakerList(SpeakerSection.byInitial(speakers), speakers)
        }
        view?.emptyLayoutVisibility(speakers.isEmpty())
        view?.swipeRefreshing(false)
        if (view?.isNetworkConnected != true && isRefresh) view?.showToastMessage(R.string.no_internet)
    }

    override fun fetchFavoriteSpeakers(editionId: Int) {
        if (!isViewAttached) return
        val speakers = speakerDao.getFavoriteSpeakers(editionId)
        view?.populateSpeakerList(SpeakerSection.byInitial(speakers), speakers)
        view?.emptyLayoutVisibility(speakers.isEmpty())
        view?.swipeRefreshing(false)
    }

    override fun isTrackAvailable(editionId: Int) {
        // The count of the edition's stored tracks, cut to Int, lets the View decide on the track
        // menu item.
        view?.onTrackMenuItemValidate(RealmSingleton.checkCount(RMTrack::class.java, "editionId", editionId).toInt())
    }

    /** Stores the speaker's B2B profile before the detail opens, which then offers a meeting. */
    override fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int) {
        if (!isViewAttached) return
        view?.showProgressDialog(R.string.please_wait)
        callUserDetail = NetworkController.getInstance().b2BApi.fetchUserDetail(token, editionId, registrationId)
        NetworkController.getInstance().NetworkCall(callUserDetail, object : IApiResponse<BaseResponse<AllPeople>> {
            override fun onSuccess(response: BaseResponse<AllPeople>) {
                // A zero registration id means no profile came back: the server's message is shown
                // and nothing is stored or opened.
                if (isZero(response.data.registrationId)) {
                    view?.hideProgressDialog()
                    view?.showCustomMessage(response.msg, false)
                    return
                }
                // The detail screen opens only once the profile is saved, and a failed save opens
                // nothing.
                RealmSingleton.insertObjectASyncT(response.data, object : RealmSingleton.RealmCallBack {
                    override fun onSuccess() {
                        view?.hideProgressDialog()
                        view?.navigateToDetailScreen(speakerId, registrationId, recommendation)
                    }

                    override fun onFailed(error: Throwable) {
                        view?.hideProgressDialog()
                        view?.showCustomMessage(error.localizedMessage, false)
                    }
                })
            }

            override fun onError(throwable: Throwable) {
                view?.hideProgressDialog()
                view?.showCustomMessage(throwable.localizedMessage, false)
            }
        })
    }

    override fun cancelApiCalls() {
        callUserDetail?.cancel()
    }

    /**
     * A header a role (in name order), each followed by its speakers; a speaker stands under every
     * role of his published session and lecture links, "Other" where a link has none.
     */
    private fun groupByRole(speakers: List<RMSpeaker>): RealmList<ListItem> {
        // A sorted map keeps the role headers in String order, so capitals sort before lower case.
        val byRole = sortedMapOf<String, MutableList<RMSpeaker>>()
        speakers.forEach { speaker ->
            val links = speaker.sessionSpeaker.orEmpty().filter { it.speaker?.published == 1 }.map { it.role?.name } +
                    speaker.lectureSpeaker.orEmpty().filter { it.speaker?.published == 1 }.map { it.role?.name }
            // Null role names become Other, and toSet adds a speaker once per distinct role: links
            // Chair, null, Chair give Chair and Other. A speaker with no published links gets no
            // role and no row.
            links.map { it ?: "Other" }.toSet().forEach { byRole.getOrPut(it) { mutableListOf() }.add(speaker) }
        }
        val items = RealmList<ListItem>()
        byRole.forEach { (role, roleSpeakers) ->
            items.add(DateGenericItem<String>().apply { date = role })
            roleSpeakers.forEach { items.add(GeneralGenericItem<RMSpeaker>().apply { data = it }) }
        }
        return items
    }
}
