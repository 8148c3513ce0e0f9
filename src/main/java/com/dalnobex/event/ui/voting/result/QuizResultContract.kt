/*
 * The result page's view receives a question with its batch number and recurrence flag. The
 * presenter adds no calls to the base contract.
 */
package com.dalnobex.event.ui.voting.result

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion

interface QuizResultContract {

    interface View : IBaseView {
        fun onBindQuestion(question: RMVotingQuestion, batchNumber: Int, isRecurring: Int)
    }

    interface Presenter : IBasePresenter<View>
}
