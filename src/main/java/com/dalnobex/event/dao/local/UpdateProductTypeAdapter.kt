/*
 * Serializes an edited product into the JSON body of an update request through Gson, comparing it
 * with the stored product so that only changed fields are sent. write always emits the identifying
 * and status fields. It adds name, description and category only when they differ from the stored
 * product. It then embeds new local images as Base64 JPEG and lists stored images whose status is
 * 3 under deleted_images.
 */
package com.dalnobex.event.dao.local

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.product.create.AddProductDetail

import java.io.ByteArrayOutputStream

class UpdateProductTypeAdapter(private val newProductDetail: AddProductDetail,
                               private val productDetail: RMExhibitorProduct)
    : TypeAdapter<AddProductDetail>() {

    override fun write(out: JsonWriter, detail: AddProductDetail) {
        out.beginObject()
        out.name("event_id").value(detail.eventId)
        out.name("edition_id").value(detail.editionId)
        out.name("registration_id").value(detail.registrationId)
        out.name("exhibitor_id").value(detail.exhibitorId)
        out.name("exhibitor_product_id").value(detail.exhibitorProductId)
        out.name("status").value(detail.status)
        out.name("approved").value(detail.approved)

        val name = detail.name
        // Fields equal to the stored value are left out of the object.
        if (name != productDetail.name) {
            out.name("name").value(name)
        }

        val description = detail.description
        if (description != productDetail.description) {
            out.name("description").value(description)
        }

        val productCategoryId = detail.productCategoryId
        if (productCategoryId != productDetail.productCategoryId) {
            out.name("product_category_id").value(productCategoryId)
        }

        // image_paths is always written, possibly as an empty array; its entries come from the
        // newProductDetail given to the constructor, not from the detail argument.
        out.name("image_paths")
        out.beginArray()
        prepareImageData(out)
        out.endArray()

        //Soft delete products images
        val deleteProductIds = prepareDeleteImageData()
        // deleted_images appears only when at least one stored image has status 3.
        if (deleteProductIds.isNotEmpty()) {
            out.name("deleted_images")
            out.beginArray()

            deleteProductIds.forEach {
                out.beginObject()
                out.name("product_image_id").value(it)
                out.endObject()
            }

            out.endArray()
        }
        out.endObject()
    }

    private fun prepareDeleteImageData(): List<Int> {
        val productIds = productDetail.productImages.asSequence()
                .filter {
                    it.status == 3
                }.map {
                    it.productImageId
                }.toList()

        return productIds

    }

    private fun prepareImageData(out: JsonWriter) {
        val imagePaths = newProductDetail.imagePaths
        if (imagePaths != null) {
            val iterator = imagePaths.iterator()
            while (iterator.hasNext()) {
                val imagePath = iterator.next()

                val imagePathStr: String = imagePath.localFilePath ?: ""

                // only new local images are uploaded; remote ones are skipped
                if (!imagePathStr.startsWith("http")) {
                    // Files that cannot be decoded are skipped without failing the request.
                    val bitmap = BitmapFactory.decodeFile(Uri.parse(imagePathStr).path) ?: continue
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    // JPEG at quality 100, then Base64 with DEFAULT flags, which inserts line
                    // breaks into the encoded text.
                    val bitmapString = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)

                    out.beginObject()
                    out.name("img").value(bitmapString)
                    out.endObject()
                }
            }

        }
    }

    override fun read(reader: JsonReader): AddProductDetail {
        return newProductDetail
    }
}
