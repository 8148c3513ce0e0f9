/*
 * Presenter for step three, typed on plain IBaseView, adding nothing to BasePresenter.
 */
package com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3

import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.helper.mvp.IBaseView

class ScheduleMeetingStep3Presenter(view: IBaseView) : BasePresenter<IBaseView>(view), ScheduleMeetingStep3Contract.Presenter
