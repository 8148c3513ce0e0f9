package com.dalnobex.event.ui.product.detail

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead

/**
 * Pairs the product detail with its presenter: the product, its favourite, its deletion by its
 * exhibitor and the business card left with its exhibitor.
 */
interface ProductDetailContract {

    interface View : IBaseView {
        fun onBindProductDetail(productDetail: RMExhibitorProduct)
        fun favoriteUpdated(favorite: Boolean, message: String)
        fun deleteProductSuccess()
        fun closeActivity()
    }

    interface Presenter : IBasePresenter<View> {
        fun populateProductDetail(appEditionId: Int, exProductId: Int)
        fun deleteProduct(productDetail: RMExhibitorProduct)
        fun changeFavorite(previousReference: RMFavoriteProduct?, editionId: Int, productId: Int, prodCategoryId: Int, favorite: Boolean)
        fun saveLead(exhibitorId: Int, leadDetail: RMLead)
    }
}
