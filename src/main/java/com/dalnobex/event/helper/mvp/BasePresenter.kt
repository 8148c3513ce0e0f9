package com.dalnobex.event.helper.mvp

/**
 * Keeps the presenter's view; the presenter acts only while the view is attached.
 */
@Suppress("UNCHECKED_CAST")
abstract class BasePresenter<V : IBaseView>(view: IBaseView) : IBasePresenter<V> {

    /** Some presenters hand their view on as the plain IBaseView; it is the screen's view all the same. */
    @get:JvmName("viewValue")
    var view: V? = view as V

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
