/*
 * Keeps one exhibitor product in Realm, keyed by exhibitorProductId, parsed from JSON by Gson and
 * parcelled with Parceler. Exposed fields carry the server's data. The images list, favourite link
 * and type link are set by local code. The two @LinkingObjects fields let Realm report which
 * categories and exhibitors list this product, without this row storing those links.
 */
package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.dalnobex.event.networking.response.syncresponse.interfaces.FetchData
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.util.Date

import org.parceler.Parcel

/**
 * A product of an exhibitor, with its images, its type and the favourite of this user.
 * status 1 create, 2 update, 3 delete; approved 1 once the organiser has approved it.
 */
@Parcel(Parcel.Serialization.BEAN)
open class RMExhibitorProduct : RealmObject(), SyncRequired, SaveEditionId, FetchData {

    @PrimaryKey
    @Expose
    @SerializedName("exhibitor_product_id")
    var exhibitorProductId: Int = 0

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int = 0

    @Expose
    @SerializedName("product_category_id")
    var productCategoryId: Int = 0

    /**
     * Nullable, unlike productCategoryId, so a missing or null product_type_id stays null instead
     * of becoming 0.
     */
    @Expose
    @SerializedName("product_type_id")
    var productTypeId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String = ""

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("approved")
    var approved: Int = 0

    @Expose
    @SerializedName("owned")
    var owned: Int = 0

    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date = Date()

    @Expose
    @SerializedName("status")
    override var status: Int = 1

    override var isSynced: Boolean = true

    override var editionId: Int = 0

    var productImages: RealmList<RMProductImage> = RealmList()

    var favoriteProduct: RMFavoriteProduct? = null

    /**
     * Not filled from the JSON, which holds only productTypeId. Code must look the type up and set
     * this link.
     */
    var linkOfProductType: RMProductType? = null

    /**
     * Read-only backlink that Realm computes from RMProductCategory.listofProducts. Realm fills it
     * only for a managed object, and it stays null on an unmanaged copy.
     */
    @LinkingObjects("listofProducts")
    val exProductsCategoriesList: RealmResults<RMProductCategory>? = null

    /** The exhibitors whose product list holds this product. */
    @LinkingObjects("exProductList")
    val exhibitorList: RealmResults<RMExhibitor>? = null
}
