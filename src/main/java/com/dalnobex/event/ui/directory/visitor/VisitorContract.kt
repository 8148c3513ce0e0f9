package com.dalnobex.event.ui.directory.visitor

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavExhibitor
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorsFavProduct

/**
 * Pairs the exhibitor's visitor directory with its presenter.
 */
interface VisitorContract {

    interface View : IBaseView {

        /** The visitors who favoured the exhibitor's products. */
        fun onBindFavoriteByList(list: List<RMVisitorsFavProduct>)

        /** The visitors who favoured the exhibitor. */
        fun onBindExhibitorFavoriteByList(list: List<RMVisitorsFavExhibitor>)

        fun setSwipeRefreshing(refreshing: Boolean)

        fun emptyStateVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {

        fun fetchFavoriteBy(isRefresh: Boolean)
    }
}
