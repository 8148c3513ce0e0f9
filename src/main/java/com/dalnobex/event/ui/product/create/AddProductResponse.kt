package com.dalnobex.event.ui.product.create

import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The server's answer to an added or changed product or brochure: the stored product's id, its
 * change time ({"date": ...}) and images, whether it is the user's own (owned 1), or a message.
 */
class AddProductResponse {

    @Expose
    @SerializedName("exhibitor_product_id")
    var exhibitorProductId: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: JsonElement? = null

    @Expose
    @SerializedName("image_paths")
    var imagePaths: List<RMProductImage>? = null

    @Expose
    @SerializedName("owned")
    var owned: Int = 0

    @Expose
    @SerializedName("message")
    var message: String? = null
}
