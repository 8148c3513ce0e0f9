/*
 * Reads the edition's subjects from the shared Realm on the calling thread and pushes them to the
 * view in a single pass.
 */
package com.dalnobex.event.ui.voting.subject

import com.dalnobex.event.R
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import io.realm.RealmList

class SubjectListPresenter(view: SubjectListContract.View) : BasePresenter<SubjectListContract.View>(view),
    SubjectListContract.Presenter {

    override fun fetchSubjects(editionId: Int, refresh: Boolean) {
        val view = view ?: return
        // The query is synchronous, so the refresh indicator is switched on and off within this
        // one call.
        view.swipeRefreshing(true)
        // Subjects taken out by the server (status 3) are not shown.
        val subjects = RealmList<RMVotingSubject>().apply {
            // Sorted by id ascending. The results are copied, so the bound list's size does not
            // follow later writes.
            addAll(RealmSingleton.realm.where(RMVotingSubject::class.java).equalTo("editionId", editionId)
                .notEqualTo("status", 3).sort("id").findAll())
        }
        view.onBindSubjects(subjects)
        view.emptyLayoutVisibility(subjects.isEmpty())
        view.swipeRefreshing(false)
        // The list is shown from the local store even when offline. Only a user refresh adds the
        // no-internet message, and it comes after the data is bound.
        if (refresh && !view.isNetworkConnected) view.showSnackMessage(view.getStringRes(R.string.no_internet))
    }
}
