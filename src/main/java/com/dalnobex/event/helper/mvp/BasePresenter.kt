package com.dalnobex.event.helper.mvp

/**
 * Keeps the presenter's view; the presenter acts only while the view is attached.
 */
abstract class BasePresenter<V : IBaseView>(view: V) : IBasePresenter<V> {

    var view: V? = view

    val isViewAttached: Boolean
        get() = view != null

    fun detachView() {
        view = null
    }
}
