/*
 * Defines the calls between the favourite people screen and its presenter. The presenter fetches
 * either list by registration and edition, reads pages back from Realm or from a backup check, and
 * pushes a section map together with the people and the page offset to the view. The view answers
 * with list updates, the empty layout, the swipe indicator and a loader tied to the offset.
 */
package com.dalnobex.event.ui.b2b.favorite.list

import android.util.SparseArray
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.b2b.favpeople.FavoritePeople
import com.dalnobex.event.ui.b2b.favorite.list.adapter.FavoriteSection

/**
 * The favourite people lists: the people whom the user favourited, and those who favourited the
 * user, paged from the server and kept in the store.
 */
interface FavoriteContract {

    interface View : IBaseView {
        fun loadOrReloadData()
        fun populateFavorites(mSections: SparseArray<FavoriteSection>, favoriteList: List<FavoritePeople>, offset: Int)
        fun insertIntoRealm(list: List<FavoritePeople>)
        fun updateFavorites(mSections: SparseArray<FavoriteSection>, favoriteList: List<FavoritePeople>, offset: Int, lastItemPosition: Int)
        fun updateSearchResult(mSections: SparseArray<FavoriteSection>, favoriteList: List<FavoritePeople>, offset: Int, lastItemPosition: Int)
        fun swipeRefreshing(refreshing: Boolean)
        fun emptyLayoutVisibility(visibility: Boolean)
        fun showLoader(offset: Int, message: String)
        fun hideLoader(offset: Int)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * sortBy and lastItemPosition default to 0, but offset comes after sortBy, so a caller
         * that skips sortBy must pass offset by name.
         */
        fun fetchMyFavorites(registrationId: Int, editionId: Int, sortBy: Int = 0, offset: Int, lastItemPosition: Int = 0)
        fun fetchFavoritedMe(registrationId: Int, editionId: Int, sortBy: Int = 0, offset: Int, lastItemPosition: Int = 0)
        fun loadDataFromRealm(limit: Long, sortBy: Int = 0, offset: Int, isMyFavorite: Boolean, scrolledPosition: Int)
        fun checkForFavoriteFromBackUpAsync(limit: Long, sortBy: Int, offset: Int, favoriteType: Boolean, lastItemPosition: Int)
        fun checkForFavoriteFromBackUpSync(limit: Long, sortBy: Int, offset: Int, favoriteType: Boolean, lastItemPosition: Int)
        fun cancelApiCalls()
    }
}
