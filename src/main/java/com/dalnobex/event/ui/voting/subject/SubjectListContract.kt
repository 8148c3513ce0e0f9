/*
 * The subject list's view is driven through refresh, empty-state, message and bind calls. It asks
 * its presenter for an edition's subjects. navigateToVote carries a subject id together with its
 * batch count.
 */
package com.dalnobex.event.ui.voting.subject

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import io.realm.RealmList

interface SubjectListContract {

    interface View : IBaseView {
        fun swipeRefreshing(refreshing: Boolean)
        fun emptyLayoutVisibility(visibility: Boolean)
        fun showSnackMessage(message: String)
        /**
         * The batch count travels with the id so the voting screen can size its batches without
         * another lookup.
         */
        fun navigateToVote(intSubjectID: Int, batchesCount: Int)
        fun onBindSubjects(subjectList: RealmList<RMVotingSubject>)
    }

    interface Presenter : IBasePresenter<View> {
        /** The edition's subjects; refresh is the user's own reload, which needs a network. */
        fun fetchSubjects(editionId: Int, refresh: Boolean)
    }
}
