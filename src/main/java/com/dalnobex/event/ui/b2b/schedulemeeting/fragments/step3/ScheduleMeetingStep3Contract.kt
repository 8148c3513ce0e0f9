package com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView

/** Step three of scheduling a meeting: the host activity sends the request. */
interface ScheduleMeetingStep3Contract {
    interface View : IBaseView

    interface Presenter : IBasePresenter<IBaseView>
}
