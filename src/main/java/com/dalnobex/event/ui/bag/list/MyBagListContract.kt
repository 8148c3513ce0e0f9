package com.dalnobex.event.ui.bag.list

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure

import io.realm.RealmResults

/**
 * Pairs My bag with its presenter: the brochures in the user's bag, added and removed.
 */
interface MyBagListContract {

    interface View : IBaseView {
        fun populateMyBags(brochures: RealmResults<RMExhibitorBrochure>)

        fun swipeRefreshing(refreshing: Boolean)

        fun emptyLayoutVisibility(visibility: Boolean)

        /** The brochure at position was added to (add) or removed from the bag. */
        fun localMyBagUpdated(add: Boolean, message: String, position: Int)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchMyBagList(appEditionId: Int, refresh: Boolean, userId: Int)

        fun addToMyBag(editionId: Int, add: Boolean, rmExhibitorBrochure: RMExhibitorBrochure?, position: Int)

        fun removeChangeListener()
    }
}
