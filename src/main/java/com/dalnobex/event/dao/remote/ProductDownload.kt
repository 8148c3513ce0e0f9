/*
 * Stores products through replaceEditionRows, whose mapper also collects each product's images
 * into a local list as a side effect. After that call returns, the collected images replace the
 * product_image rows of the active app edition. If replaceEditionRows throws, the code after it
 * never runs, so the image table is left as it was.
 */
package com.dalnobex.event.dao.remote

import android.content.ContentValues
import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct

/**
 * Gets the products of the active edition from the server and stores them in the local product
 * table, and their images in the product_image table.
 */
class ProductDownload : ApiDownloadService {

    constructor() : super()

    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    override fun downloadData() {
        // The mapper below fills this list, so it must exist before replaceEditionRows runs and is
        // only read after that call returns.
        val images = mutableListOf<ContentValues>()
        replaceEditionRows("product", "Failed to download products", { api, params -> api.getProductData(params) }) { record: RMExhibitorProduct ->
            record.productImages.forEach {
                images.add(ContentValues().apply {
                    put("pi_image_id", it.productImageId)
                    // Each image row carries its parent product's id; for example, a product with
                    // three images yields three rows with the same pi_product_id.
                    put("pi_product_id", record.exhibitorProductId)
                    put("pi_name", it.path)
                })
            }
            ContentValues().apply {
                put("prod_product_id", record.exhibitorProductId)
                put("prod_exhibitor_id", record.exhibitorId)
                put("prod_category_id", record.productCategoryId)
                put("prod_name", record.name)
                put("prod_status", record.status)
                put("prod_approved", record.approved)
            }
        }
        val database = dataManager.getSQLiteDatabase()
        val appEditionId = appPreferences.getActiveAppEditionId()
        // Deletes only the active app edition's images, so rows of other editions stay. Without
        // this delete, a repeated download would add the same image rows again.
        database.delete("product_image", "app_edition_id = ?", arrayOf(appEditionId.toString()))
        images.forEach {
            // The mapper sets no app_edition_id, so it is added here. This ties each new row to
            // the edition whose rows the delete above removed.
            it.put("app_edition_id", appEditionId)
            database.insert("product_image", null, it)
        }
    }
}
