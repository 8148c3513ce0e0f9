/*
 * Declares the MVP contract for the add or edit product screen. The Presenter asks for categories,
 * the user's exhibitor record, the product itself, a save or a delete. The View gets each result
 * back through its onBind… or completion callbacks, and is told to close when it cannot continue.
 */
package com.dalnobex.event.ui.product.create

import com.dalnobex.event.helper.mvp.IBasePresenter
import com.dalnobex.event.helper.mvp.IBaseView
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct

interface AddProductContract {
    interface Presenter : IBasePresenter<View> {
        fun fetchProductCategories(appEditionId: Int, isButtonPressed: Boolean)
        fun fetchMyExhibitorDetails(appEditionId: Int, productId: Int, updateProduct: Boolean)
        fun fetchProductDetail(appEditionId: Int, productId: Int)
        /**
         * deteledImagesIds holds image ids of oldProduct to mark as removed. Only the update path
         * uses them.
         */
        fun saveOrUpdateProduct(updateProduct: Boolean, newProduct: AddProductDetail,
                                oldProduct: RMExhibitorProduct?, deteledImagesIds: java.util.ArrayList<Int?>)

        fun deleteProduct(productDetail: RMExhibitorProduct)
    }

    interface View : IBaseView {
        fun onBindProductCategories(productCategoryDetails: List<MasterData>, isButtonPressed: Boolean)
        fun onBindMyExhibitorDetail(exhibitorDetail: RMExhibitor)
        fun onBindProductDetail(productDetail: RMExhibitorProduct)
        fun productSaved(msg: String)

        fun deleteProductSuccess()

        fun closeActivity()
    }
}
