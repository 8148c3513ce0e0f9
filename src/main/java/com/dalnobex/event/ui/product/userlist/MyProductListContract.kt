/*
 * Declares the calls in each direction between the exhibitor's product screen and its presenter.
 * The presenter's four requests fetch the user's exhibitor and its products, or change one
 * product's publish status. The view's callbacks take back the detail, the sectioned list, each
 * status change and the refresh and empty states.
 */
package com.dalnobex.event.ui.product.userlist

import android.util.SparseArray
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import io.realm.RealmList

/**
 * Pairs the exhibitor's own product list with its presenter: the user's exhibitor, its products in
 * the chosen sort, and their publishing.
 */
interface MyProductListContract {

    interface View : IBaseView {
        fun onBindMyExhibitorDetail(exhibitorDetail: RMRegistration)
        fun onBindProductList(filterType: Int, mSections: SparseArray<ProductSection>, productDetails: RealmList<RMExhibitorProduct>)
        /**
         * position names the list row whose status changed, so the view can redraw just that row.
         */
        fun updatePublishStatusSuccess(productId: Int, status: Int, position: Int, success: Boolean)
        fun swipeRefreshing(refreshing: Boolean)
        fun productEmptyVisibility(visibility: Boolean)
        /**
         * A default body, so each implementer closes the progress dialog through
         * hideProgressDialog without writing it.
         */
        fun dismissProgressDialog() = hideProgressDialog()
    }

    interface Presenter : IBasePresenter<View> {
        fun fetchUserExhibitorInfo(appEditionId: Int)
        fun fetchMyExhibitorDetails(appEditionId: Int)
        fun getMyProductList(userExhibitorId: Int, sortByType: Int, isRefresh: Boolean)
        fun changePublishStatus(productId: Int, status: Int, position: Int)
    }
}
