package com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step2

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView

/** Step two of scheduling a meeting: its choices load through MasterB2BDataManager. */
interface ScheduleMeetingStep2Contract {
    interface View : IBaseView

    interface Presenter : IBasePresenter<View>
}
