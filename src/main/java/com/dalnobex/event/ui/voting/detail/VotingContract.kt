/*
 * The subject detail view shows a stored subject or a not-found message and toggles its refresh
 * indicator. Its presenter looks the subject up by edition, id and batch count.
 */
package com.dalnobex.event.ui.voting.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject

interface VotingContract {

    interface View : IBaseView {
        fun onBindSubject(subject: RMVotingSubject)
        fun subjectNotFound(message: String)
        fun swipeRefreshing(refreshing: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchSubject(editionId: Int, subjectId: Int, batchCount: Int)
    }
}
