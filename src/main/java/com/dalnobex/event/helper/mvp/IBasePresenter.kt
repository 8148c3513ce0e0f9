package com.dalnobex.event.helper.mvp

/**
 * A screen's presenter, bound to its view.
 */
interface IBasePresenter<V : IBaseView>
