package com.dalnobex.event.ui.brochure.list

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure

import io.realm.RealmResults

/**
 * Pairs an exhibitor's brochure list with its presenter: the brochures, and adding one to My bag.
 */
interface BrochureListContract {

    interface View : IBaseView {
        fun populateBrochures(brochures: RealmResults<RMExhibitorBrochure>)

        fun swipeRefreshing(refreshing: Boolean)

        fun emptyLayoutVisibility(visibility: Boolean)

        /** The brochure at position was added to (add) or removed from the bag. */
        fun localMyBagUpdated(add: Boolean, message: String, position: Int)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchBrochureList(appEditionId: Int, refresh: Boolean, userId: Int, userExhibitorId: Int)

        fun addToMyBag(editionId: Int, add: Boolean, rmExhibitorBrochure: RMExhibitorBrochure?, position: Int)
    }
}
