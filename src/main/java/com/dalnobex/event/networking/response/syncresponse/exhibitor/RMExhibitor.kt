/*
 * A Realm-stored exhibitor record that Gson fills from JSON and Parceler can pass between screens.
 * Fields marked @Expose carry the JSON keys named in @SerializedName. The unmarked links, lists
 * and flags are set on the device. The getters for products and tags return filtered lists: a
 * Realm query when the list is managed, an in-memory copy when it is not. Identity rests only on
 * exhibitorId.
 */
package com.dalnobex.event.networking.response.syncresponse.exhibitor

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import com.dalnobex.event.networking.response.syncresponse.interfaces.SaveEditionId
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.utils.showOnlyActive
import com.dalnobex.event.utils.showOnlyActiveAndApproved

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.Ignore
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

import java.util.Date

import org.parceler.Parcel

/**
 * BEAN serialization reads and writes through property accessors rather than raw fields.
 */
@Parcel(analyze = [RMExhibitorProduct::class], value = Parcel.Serialization.BEAN)
open class RMExhibitor : RealmObject(), SyncRequired, SaveEditionId {

    @Expose
    @SerializedName("exhibitor_id")
    @PrimaryKey
    var exhibitorId: Int = 0

    /**
     * It has no initializer here; the init block sets it to an empty string, as it does for
     * boothNumber and profile.
     */
    @Expose
    @SerializedName("catalog_name")
    var catalogName: String?

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("booth_number")
    var boothNumber: String?

    @Expose
    @SerializedName("floor_plan_id")
    var floorPlanId: Int? = null

    /**
     * Nullable, so a missing coordinate stays distinct from 0.0.
     */
    @Expose
    @SerializedName("x_axis")
    var xAxis: Double? = null

    @Expose
    @SerializedName("y_axis")
    var yAxis: Double? = null

    @Expose
    @SerializedName("profile")
    var profile: String?

    @Expose
    @SerializedName("video")
    var video: String? = null

    @Expose
    @SerializedName("country_id")
    var countryId: Int = 0

    @Expose
    @SerializedName("product_need_approval")
    var productNeedApproval: Int = 0

    @Expose
    @SerializedName("publish")
    var publish: Int = 0

    @Expose
    @SerializedName("featured")
    var featured: Int = 0

    @Expose
    @SerializedName("is_priority")
    var is_priority: Int = 0

    @Expose
    @SerializedName("is_in_exhibitor_package")
    var isInExhibitorPackage: Int = 0

    /** Where the edition places the exhibitor in its lists; null when it is not placed. */
    @Expose
    @SerializedName("order")
    var order: RMExhibitorOrder? = null

    @Expose
    @SerializedName("exhibitor_type_id")
    var exhibitorTypeId: Int = 0

    @Expose
    @SerializedName("type")
    var type: Int = 0

    /**
     * A new object gets the time of its creation from init until JSON replaces it.
     */
    @Expose
    @SerializedName("updated_at")
    var updatedAt: Date

    /**
     * Raw ids from JSON; hasExhibitorTags checks this list, not exTagsList.
     */
    @Expose
    @SerializedName("exhibitor_tags")
    var exhibitorTagIds: RealmList<Int>? = null

    var rmCountry: RMCountry? = null

    /**
     * Init sets this to true and status to 1, so a new record starts synced and not marked 3.
     */
    final override var isSynced: Boolean
    override var editionId: Int = 0

    final override var status: Int

    /**
     * Raw lists still hold entries with status 3; callers should read them through the filtered
     * getters below.
     */
    var exProductList: RealmList<RMExhibitorProduct>

    var exTagsList: RealmList<RMExhibitorTag>

    var exBrochureList: RealmList<RMExhibitorBrochure>

    var favoriteExhibitor: RMFavoriteExhibitor? = null

    var linkOfExhibitorType: RMExhibitorType? = null

    /**
     * Realm fills this with every RMFloorPlan whose linkedExhibitor points at this object, and it
     * cannot be set by hand.
     */
    @LinkingObjects("linkedExhibitor")
    val floorPlan: RealmResults<RMFloorPlan>? = null
    /**
     * It is not stored in Realm, so the value is lost when the object is read again.
     */
    @Ignore
    var categoryName: String? = null
    @Ignore
    var categoryId: Int = 0


    // Unmanaged lists are filtered in memory, dropping entries with status 3
    val exhibitorProducts: RealmList<RMExhibitorProduct>
        get() {
            // For example, an unmanaged list with statuses 1, 3 and 1 yields a new list of two
            // products; the stored list is left unchanged.
            val products = if (this.exProductList.isManaged) this.exProductList.showOnlyActive() else {
                RealmList<RMExhibitorProduct>().apply {
                    for (product in this@RMExhibitor.exProductList) {
                        if (product.status != 3) {
                            add(product)
                        }
                    }
                }
            }
            return products
        }

    val exhibitorTags: RealmList<RMExhibitorTag>
        get() {
            val tags = if (this.exTagsList.isManaged) this.exTagsList.showOnlyActive() else {
                RealmList<RMExhibitorTag>().apply {
                    for (tag in this@RMExhibitor.exTagsList) {
                        if (tag.status != 3) {
                            add(tag)
                        }
                    }
                }
            }
            return tags
        }

    init {
        catalogName = ""
        boothNumber = ""
        profile = ""
        updatedAt = Date()
        status = 1
        isSynced = true
        exProductList = RealmList()
        exTagsList = RealmList()
        exBrochureList = RealmList()
    }

    /**
     * A product needs approved == 1 and a status other than 3. One with approved 0 and status 1 is
     * dropped.
     */
    val exhibitorProductsApprovedandActive: RealmList<RMExhibitorProduct>
        get() = if (exProductList.isManaged) {
            exProductList.showOnlyActiveAndApproved()
        } else {
            RealmList<RMExhibitorProduct>().apply {
                for (product in exProductList) {
                    if (product.approved == 1 && product.status != 3) {
                        add(product)
                    }
                }
            }
        }

    /**
     * A managed object and an unmanaged copy with the same id compare equal, even when their other
     * fields differ.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is RMExhibitor) return false
        return exhibitorId == o.exhibitorId
    }

    override fun hashCode(): Int {
        return exhibitorId
    }

    /**
     * Both a null list and an empty list give false.
     */
    fun hasExhibitorTags(): Boolean {
        return !exhibitorTagIds.isNullOrEmpty()
    }
}
