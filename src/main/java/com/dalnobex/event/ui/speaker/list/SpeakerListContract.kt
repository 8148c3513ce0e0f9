package com.dalnobex.event.ui.speaker.list

import android.util.SparseArray
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.ui.b2b.agenda.model.ListItem
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection
import io.realm.RealmList
import io.realm.RealmResults

/**
 * The speakers list (a course's speakers, by name or by role) and the favourite speakers list,
 * with their presenter.
 */
interface SpeakerListContract {

    interface View : IBaseView {
        /** An empty section map shows the speakers without headers. */
        fun populateSpeakerList(mSections: SparseArray<SpeakerSection>, speakers: RealmResults<RMSpeaker>)
        fun populateSpeakerList(mSections: SparseArray<SpeakerSection>, speakers: RealmList<RMSpeaker>)
        /** Role headers, each followed by its speakers. */
        fun populateSpeakerList(speakers: RealmList<ListItem>)
        fun swipeRefreshing(refreshing: Boolean)
        fun emptyLayoutVisibility(visibility: Boolean)
        fun onTrackMenuItemValidate(count: Int)
        fun updateCategoryList(sortByTypeId: Int, categoryList: MutableList<SessionFilterDetail>)
        fun navigateToDetailScreen(speakerId: Int, registrationId: Int, recommendation: Int)
        fun dropDownEnabled(enabled: Boolean)
        fun filterVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchCategoryList(sortByTypeId: Int, isRefresh: Boolean)
        /** sortBy is R.id.sort_by_role for role sections, else the speakers go by name. */
        fun fetchSpeakers(courseId: Int, editionId: Int, sortBy: Int, isRefresh: Boolean)
        fun fetchFavoriteSpeakers(editionId: Int)
        fun isTrackAvailable(editionId: Int)
        fun fetchUserDetail(token: String, editionId: Int, speakerId: Int, registrationId: Int, recommendation: Int)
        fun cancelApiCalls()
    }
}
