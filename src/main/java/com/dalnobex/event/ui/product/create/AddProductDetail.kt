package com.dalnobex.event.ui.product.create

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A product that an exhibitor adds or changes: its details and images, for the signed-in exhibitor
 * of the edition. A new image goes as its base64 body (img), read from its local file.
 */
class AddProductDetail {

    @Expose
    @SerializedName("event_id")
    var eventId: Int = 0

    @Expose
    @SerializedName("edition_id")
    var editionId: Int = 0

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int = 0

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int = 0

    @Expose
    @SerializedName("exhibitor_product_id")
    var exhibitorProductId: Int? = 0

    @Expose
    @SerializedName("status")
    var status: Int = 1

    @Expose
    @SerializedName("approved")
    var approved: Int = 0

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("product_category_id")
    var productCategoryId: Int = 0

    /** The category's name, as the form shows it. */
    var productCategory: String? = null

    @Expose
    @SerializedName("image_paths")
    var imagePaths: MutableList<ImagePath>? = null

    /** An image of the product: a stored one (its id and URL) or a new local file. */
    class ImagePath(var productImageId: Int, var localFilePath: String?) {

        constructor(localFilePath: String?) : this(0, localFilePath)

        @Expose
        @SerializedName("img")
        var img: String? = null
    }
}
