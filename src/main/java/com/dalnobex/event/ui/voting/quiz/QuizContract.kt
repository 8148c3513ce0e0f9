package com.dalnobex.event.ui.voting.quiz

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import io.realm.RealmList

interface QuizContract {

    interface View : IBaseView {
        fun onBindQuestionAndAnswers(question: RMVotingQuestion, votingAnswers: RealmList<RMVotingAnswer>?)
        fun answerUpdated(selectedOptionId: Int)
        fun subjectClosed(message: String)
        fun answerNotUpdated(message: String, responseCode: Int)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * The device's answers to the question in this batch that are not taken back (status 3);
         * with allBatches, those of every batch.
         */
        fun fetchAnswers(editionId: Int, questionId: Int, batchNumber: Int, allBatches: Boolean): RealmList<RMVotingAnswer>
    }
}
