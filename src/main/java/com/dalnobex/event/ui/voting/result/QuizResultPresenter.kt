package com.dalnobex.event.ui.voting.result

import com.dalnobex.event.helper.mvp.BasePresenter

/** The result page reads its question from its host; the presenter only follows the page's life. */
class QuizResultPresenter(view: QuizResultContract.View) : BasePresenter<QuizResultContract.View>(view),
    QuizResultContract.Presenter
