package com.dalnobex.event.ui.exhibition

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.authapp.RMAppEdition

interface ExhibitionListContract {
    interface View : IBaseView {
        fun setSwipeRefreshing(b: Boolean)
        fun onBindList(models: MutableList<RMAppEdition>)
        fun emptyLayoutVisibility(visibility: Boolean)
        fun showErrorMessage(message: String?)
    }

    interface Presenter : IBasePresenter<View> {
        /** Lists the open editions that the app stored from the server, in their order. */
        fun fetchAppList(isRefresh: Boolean)
    }
}
