package com.dalnobex.event.dao.remote

import android.content.ContentValues
import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.dao.model.product.ProdCategoryResponse

/**
 * Gets the product categories of the active edition from the server and stores them in the local product_categories table.
 */
class ProductCategoryDownload : ApiDownloadService {

    constructor() : super()

    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    override fun downloadData() = replaceEditionRows("product_categories", "Failed to download product categories", { api, params -> api.getProductCategoryData(params) }) { record: ProdCategoryResponse.ProductCategoryDetail ->
        ContentValues().apply {
            put("pc_id", record.productCategoryId)
            put("pc_name", record.name)
            put("pc_status", record.status)
        }
    }
}
