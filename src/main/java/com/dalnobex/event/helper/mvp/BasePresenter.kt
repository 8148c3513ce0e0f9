package com.dalnobex.event.helper.mvp

/**
 * Keeps the presenter's view; the presenter acts only while the view is attached.
 */
abstract class BasePresenter<V : IBaseView>(view: V) : IBasePresenter<V> {

    @get:JvmName("viewValue")
    var view: V? = view

    fun getView(): V? = view

    val isViewAttached: Boolean
        @JvmName("viewAttached") get() = view != null

    fun isViewAttached(): Boolean = view != null

    override fun onViewAttached(view: V) {
        this.view = view
    }

    override fun onViewDestroy() = detachView()

    fun detachView() {
        view = null
    }
}
