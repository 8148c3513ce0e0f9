package com.dalnobex.event.helper.mvp

/**
 * A screen's presenter, bound to its view.
 */
interface IBasePresenter<V : IBaseView> {

    /** The screen is shown again: the presenter acts for it. */
    fun onViewAttached(view: V)

    /** The screen is gone: later results are dropped. */
    fun onViewDestroy()
}
