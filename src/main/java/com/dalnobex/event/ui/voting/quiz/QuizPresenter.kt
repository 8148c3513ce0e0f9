/*
 * Queries voting answers from the shared Realm synchronously; the presenter keeps no state between
 * calls.
 */
package com.dalnobex.event.ui.voting.quiz

import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import io.realm.RealmList

class QuizPresenter(view: QuizContract.View) : BasePresenter<QuizContract.View>(view), QuizContract.Presenter {

    override fun fetchAnswers(editionId: Int, questionId: Int, batchNumber: Int, allBatches: Boolean): RealmList<RMVotingAnswer> {
        var query = RealmSingleton.realm.where(RMVotingAnswer::class.java).equalTo("editionId", editionId)
            .equalTo("questionId", questionId).notEqualTo("status", 3)
        if (!allBatches) query = query.equalTo("batchNumber", batchNumber)
        // The query results are copied into a new unmanaged RealmList, so the list's size does not
        // follow later writes. No match gives an empty list.
        return RealmList<RMVotingAnswer>().apply { addAll(query.findAll()) }
    }
}
