/*
 * Serialises an AddProductDetail edit through Gson with UpdateProductTypeAdapter, which compares
 * it against the stored RMExhibitorProduct, and checks which fields and image lists reach the
 * JSON.
 */
package com.dalnobex.event.dao.local

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.ui.product.create.AddProductDetail
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A product edit goes to the server as a partial update: only the changed fields, no stored images again, the removed ones listed. */
@RunWith(RobolectricTestRunner::class)
class UpdateProductTypeAdapterTest {

    @Test
    fun onlyChangedFieldsAndRemovedImagesAreSent() {
        val stored = RMExhibitorProduct().apply {
            exhibitorProductId = 4; name = "Bone graft"; description = "0.5 g"; productCategoryId = 1
            // The stored product has images 40 (status 3) and 41 (status 1).
            productImages.add(RMProductImage().apply { productImageId = 40; status = 3 })
            productImages.add(RMProductImage().apply { productImageId = 41; status = 1 })
        }
        val edit = AddProductDetail().apply {
            // The edit differs only in its description and keeps just image 41, which already has
            // a server URL.
            exhibitorProductId = 4; name = "Bone graft"; description = "1 g"; productCategoryId = 1
            imagePaths = mutableListOf(AddProductDetail.ImagePath(41, "http://storage/products/41.jpg"))
        }
        // The adapter is built with both the edit and the stored product, and Gson applies it when
        // serialising any AddProductDetail.
        val json = GsonBuilder().registerTypeAdapter(AddProductDetail::class.java, UpdateProductTypeAdapter(edit, stored)).create()
            .toJson(edit, AddProductDetail::class.java).let { JsonParser.parseString(it).asJsonObject }

        assertEquals("1 g", json.get("description").asString)
        assertFalse("unchanged", json.has("name") || json.has("product_category_id"))
        // Image 41 is already stored, so image_paths goes out empty instead of resending it.
        assertEquals(0, json.getAsJsonArray("image_paths").size())
        // Image 40, stored but missing from the edit, is listed by its product_image_id.
        assertEquals(40, json.getAsJsonArray("deleted_images")[0].asJsonObject.get("product_image_id").asInt)
    }
}
