/*
 * The presenter's one fetch drives the view in a fixed order: loading on, empty layout set, list
 * passed only when non-empty, loading off.
 */
package com.dalnobex.event.ui.favorite.exhibitor

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import io.realm.RealmList

/** Pairs the favourite exhibitors' tab with its presenter. */
interface FavExContract {

    interface View : IBaseView {
        /**
         * Receives detached copies, never an empty list.
         */
        fun populateFavExList(favExDetailList: RealmList<RMExhibitor>)
        fun refreshLayoutVisibility(visibility: Boolean)
        fun emptyLayoutVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchFavExList(editionId: Int, refresh: Boolean)
    }
}
