package com.dalnobex.event.ui.voting.quiz;

import com.dalnobex.event.helper.mvp.IBasePresenter;
import com.dalnobex.event.helper.mvp.IBaseView;
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer;
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion;

import io.realm.RealmList;

/** Java, so that the single and the multiple choice pages may take the messages as nullable or not. */
public interface QuizContract {

    interface View extends IBaseView {
        void onBindQuestionAndAnswers(RMVotingQuestion question, RealmList<RMVotingAnswer> votingAnswers);

        void answerUpdated(int selectedOptionId);

        void subjectClosed(String message);

        void answerNotUpdated(String message, int responseCode);
    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * The device's answers to the question in this batch that are not taken back (status 3);
         * with allBatches, those of every batch.
         */
        RealmList<RMVotingAnswer> fetchAnswers(int editionId, int questionId, int batchNumber, boolean allBatches);
    }
}
