/*
 * Answers the detail view from the local Realm store only, synchronously on the calling thread,
 * with no network request.
 */
package com.dalnobex.event.ui.voting.detail

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject

class VotingPresenter(view: VotingContract.View) : BasePresenter<VotingContract.View>(view), VotingContract.Presenter {

    /** The stored subject with its questions; one that is gone or has no questions is not found. */
    override fun fetchSubject(editionId: Int, subjectId: Int, batchCount: Int) {
        // A detached view ends the call before any query runs.
        val view = view ?: return
        // Subjects with status 3 are left out here, just as questions with that status are below.
        // If several rows share the edition and id, the first match is used.
        val subject = RealmSingleton.realm.where(RMVotingSubject::class.java).equalTo("editionId", editionId)
            .equalTo("id", subjectId).notEqualTo("status", 3).findFirst()
        // An empty question list counts as having no open questions, so it also takes the
        // not-found path.
        if (subject == null || subject.votingQuestions.none { it.status != 3 }) {
            view.subjectNotFound(view.getStringRes(R.string.poll_not_ready))
            return
        }
        view.onBindSubject(subject)
    }
}
