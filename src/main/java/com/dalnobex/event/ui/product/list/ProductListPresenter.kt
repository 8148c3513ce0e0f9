package com.dalnobex.event.ui.product.list

import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.helper.mvp.BasePresenter

/**
 * Reads the products of the chosen category from the local store in the chosen sort, with the
 * section headers of that sort.
 */
class ProductListPresenter(view: ProductListContract.View) :
    BasePresenter<ProductListContract.View>(view), ProductListContract.Presenter {

    private val productDao = ProductDao(view)

    override fun fetchProductList(editionId: Int, categoryId: Int, sortById: Int, refresh: Boolean) {
        val view = view ?: return
        view.progressBarVisibility(true)
        val products = productDao.getProductListByCategory(editionId, categoryId, sortById, refresh).toMutableList()
        view.onBindProductList(sortById, productDao.getSectionsData(products, sortById, refresh), products)
        view.productEmptyVisibility(products.isEmpty())
        view.progressBarVisibility(false)
    }
}
