package com.dalnobex.event.dao.remote

import android.content.ContentValues
import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct

/**
 * Gets the signed-in user's favourite products of the active edition from the server and stores them in the local fav_product table.
 */
class FavoriteProductDownload : ApiDownloadService {

    constructor() : super()

    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    override fun downloadData() = replaceEditionRows("fav_product", "Failed to download favourite products", { api, params -> api.getFavoriteProductData(params) }) { record: RMFavoriteProduct ->
        ContentValues().apply {
            put("fav_prod_product_id", record.exhibitorProductId)
            put("fav_prod_status", record.status)
        }
    }
}
