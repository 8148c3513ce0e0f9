package com.dalnobex.event.ui.product.list

import android.util.SparseArray
import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.product.list.adapter.ProductSection

/**
 * Pairs the product list with its presenter: the edition's products of a category in the chosen
 * sort, with their sections.
 */
interface ProductListContract {

    interface View : IBaseView {
        fun progressBarVisibility(visibility: Boolean)
        fun onBindProductList(filterType: Int, mSection: SparseArray<ProductSection>, productDetails: MutableList<RMExhibitorProduct>)
        fun productEmptyVisibility(visibility: Boolean)
        fun clearLoadedData()
    }

    interface Presenter : IBasePresenter<View> {
        /** sortById is one of the R.id.sort_by_* ids; a categoryId of -1 lists every category. */
        fun fetchProductList(editionId: Int, categoryId: Int, sortById: Int, refresh: Boolean)
    }
}
