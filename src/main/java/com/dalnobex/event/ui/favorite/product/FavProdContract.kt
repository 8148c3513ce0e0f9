/*
 * Mirrors the exhibitor contract for products: the fetch shows loading, sets the empty layout,
 * passes the list only when it has items, then hides loading.
 */
package com.dalnobex.event.ui.favorite.product

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import io.realm.RealmList

/** Pairs the favourite products' tab with its presenter. */
interface FavProdContract {

    interface View : IBaseView {
        /**
         * Receives unmanaged copies sorted by name.
         */
        fun populateFavProdList(favProdDetailList: RealmList<RMExhibitorProduct>)
        fun refreshLayoutVisibility(visibility: Boolean)
        fun emptyLayoutVisibility(visibility: Boolean)
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchFavProductList(editionId: Int, refresh: Boolean)
    }
}
