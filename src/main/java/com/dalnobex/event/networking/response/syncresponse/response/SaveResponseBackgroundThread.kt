/*
 * Applies a sync response to the local Realm store through one save method per record kind, each
 * branching on the record's status code. Statuses 1 and 2 resolve linked records by id, attach
 * them and write the incoming record. Status 3 usually keeps the row: it copies the server's
 * updatedAt onto the stored record, sets status 3 and detaches the record from the lists and links
 * that point to it. Private relation helpers re-fetch both ends by id and add a link only when it
 * is absent, so repeated syncs don't duplicate list entries. A link can only be set once its
 * target is stored, so several methods also write the reverse link when the other side arrives.
 * Callers set editionID and userRegistrationId before saving and read the three flag maps
 * afterwards to see which kinds changed.
 */
package com.dalnobex.event.networking.response.syncresponse.response

import android.util.Log

import com.dalnobex.event.dao.db.RealmBackground
import com.dalnobex.event.networking.response.announcements.RMNotification
import com.dalnobex.event.networking.response.notes.RMNote
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstract
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstractContent
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAbstractType
import com.dalnobex.event.networking.response.syncresponse.abstracts.RMAuthor
import com.dalnobex.event.networking.response.syncresponse.ads.RMAds
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeLecture
import com.dalnobex.event.networking.response.syncresponse.cme.RMCmeSession
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMCountry
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorTag
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorType
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLeadProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductType
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMExhibitorBrochure
import com.dalnobex.event.networking.response.syncresponse.exhibitor.mybag.RMMyBag
import com.dalnobex.event.networking.response.syncresponse.floor_plan.RMFloorPlan
import com.dalnobex.event.networking.response.syncresponse.items.RMItem
import com.dalnobex.event.networking.response.syncresponse.items.RMLocation
import com.dalnobex.event.networking.response.syncresponse.items.RMRole
import com.dalnobex.event.networking.response.syncresponse.items.RMSalutation
import com.dalnobex.event.networking.response.syncresponse.lectures.RMAgenda
import com.dalnobex.event.networking.response.syncresponse.lectures.RMLecture
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartner
import com.dalnobex.event.networking.response.syncresponse.partners.RMPartnerType
import com.dalnobex.event.networking.response.syncresponse.pivot.RMLectureSpeaker
import com.dalnobex.event.networking.response.syncresponse.pivot.RMSessionSpeaker
import com.dalnobex.event.networking.response.syncresponse.sessions.RMAgendaSession
import com.dalnobex.event.networking.response.syncresponse.sessions.RMSession
import com.dalnobex.event.networking.response.syncresponse.speakers.RMFavoriteSpeaker
import com.dalnobex.event.networking.response.syncresponse.speakers.RMItemBased
import com.dalnobex.event.networking.response.syncresponse.speakers.RMSpeaker
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsor
import com.dalnobex.event.networking.response.syncresponse.sponsors.RMSponsorCategory
import com.dalnobex.event.networking.response.syncresponse.tracks.RMTrack
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingCategory
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingOption
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingQuestion
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingSubject
import com.dalnobex.event.utils.getString
import com.dalnobex.event.utils.ifContainThenRemove
import com.dalnobex.event.utils.isNotExist

import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults

// Sync record status codes: 1 = created, 2 = updated, 3 = deleted.
class SaveResponseBackgroundThread {

    /**
     * Registration id stamped as userId on user-owned records: notes, agenda entries, favorites,
     * bag entries and CME records. It holds 0 until a caller sets it, and each of those save
     * methods copies whatever value it has at call time.
     */
    var userRegistrationId: Int = 0
    /**
     * Sentinel for an unknown user registration category; saveVotingCategory links a category into
     * its subject only when the passed userCategoryId differs from this value.
     */
    private val UN_DEFINED: Int = -1
    /**
     * Edition id copied onto incoming records by most save methods before they are written;
     * records saved before it is assigned carry -1.
     */
    var editionID = -1
    /**
     * Change flags per record kind, keyed by Exhibitor, ExProduct, Session and Lecture; each inner
     * map goes from a status code to whether a record with that status was applied. The entry for
     * a kind is replaced by an empty map at the start of every non-empty call, so it reflects only
     * the latest batch of that kind, and a kind whose list was empty keeps its previous map.
     */
    internal val personaReloadMap = HashMap<String, HashMap<Int, Boolean>>()
    /**
     * Change flags for ads under the key Ads: saveAds writes 1 for any create or update and 3 for
     * any delete, whether or not the deleted ad was stored.
     */
    internal val adsReloadMap = HashMap<String, HashMap<Int, Boolean>>()
    /**
     * Same scheme as adsReloadMap for notifications under the key Notification, filled by
     * saveNotifications.
     */
    internal val notificationBadgeMap = HashMap<String, HashMap<Int, Boolean>>()


    /**
     * Applies exhibitor records: status 1 goes to createExhibitor and status 2 to updateExhibitor,
     * which itself falls back to create when the exhibitor is not stored. Status 3 soft-deletes
     * the stored exhibitor and detaches it from its floor plan and partner. A status outside 1 to
     * 3 gets the edition stamp but is otherwise ignored.
     */
    fun saveExhibitorWithCountries(exhibitorsList: RealmList<RMExhibitor>) {
        if (exhibitorsList.isEmpty()) return
        // The reset happens only after the empty check, so an empty batch leaves the previous
        // Exhibitor flags in place.
        personaReloadMap["Exhibitor"] = HashMap()
        for (exhibitor in exhibitorsList) {
            // Stamped before the branch so both the create and the update path store the current
            // edition; the delete path writes the stored copy instead, which keeps its own
            // editionId.
            exhibitor.editionId = editionID
            val tempExhibitor: RMExhibitor?
            when (exhibitor.status) {
                1 -> {
                    createExhibitor(exhibitor)
                    personaReloadMap["Exhibitor"]?.put(1, true)
                }
                2 -> {
                    updateExhibitor(exhibitor)
                    personaReloadMap["Exhibitor"]?.put(2, true)
                }
                3 -> {
                    // The delete works on the stored record found by exhibitorId, not on the
                    // incoming one.
                    tempExhibitor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", exhibitor.exhibitorId)
                    if (tempExhibitor != null) {
                        // Flags are per status, so several deletes share one entry and the last
                        // one wins: a batch deleting a stored exhibitor and then an unknown one
                        // ends with 3 mapped to false.
                        personaReloadMap["Exhibitor"]?.put(3, true)
                        // The row stays in the store, marked with status 3 and the server's
                        // updatedAt, so anything reading exhibitors still sees it with that
                        // status.
                        tempExhibitor.updatedAt = exhibitor.updatedAt
                        tempExhibitor.status = 3
                        RealmBackground.getSingleton().insertObjectSync(tempExhibitor)
                        // floorPlanId is nullable; without one there is no floor plan to unlink
                        // from. The stored copy's floorPlanId is used, not the incoming record's.
                        val realmFloorPlan = tempExhibitor.floorPlanId?.let { RealmBackground.getSingleton().selectRecordAsJavaModel(RMFloorPlan::class.java, "floorPlanId", it) }
                        // Removes the exhibitor from the floor plan's linkedExhibitor list,
                        // matching by exhibitorId.
                        realmFloorPlan?.linkedExhibitor?.ifContainThenRemove(tempExhibitor, "exhibitorId", tempExhibitor.exhibitorId)
                        // Clears the exhibitor link on the partner whose exhibitorId matches, if
                        // one is stored; the partner record itself is not marked deleted.
                        RealmBackground.getSingleton().selectRecordAsJavaModel(RMPartner::class.java, "exhibitorId", tempExhibitor.exhibitorId)?.exhibitor = null
                    } else {
                        personaReloadMap["Exhibitor"]?.put(3, false)
                    }
                }
            }
        }
    }

    /**
     * Applies exhibitor type records. Create and update write the incoming type as it is. Delete
     * marks the stored type with status 3 and the server's updatedAt, then clears
     * linkOfExhibitorType on each exhibitor still pointing at it.
     */
    fun saveExhibitorType(exhibitorTypes: RealmList<RMExhibitorType>) {
        if (exhibitorTypes.isEmpty()) return
        var rMExhibitorType: RMExhibitorType?
        for (exhibitorTypeModel in exhibitorTypes) {
            exhibitorTypeModel.editionId = editionID
            when (exhibitorTypeModel.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(exhibitorTypeModel)
                }
                3 -> {
                    rMExhibitorType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorType::class.java, "id", exhibitorTypeModel.id)
                    if (rMExhibitorType != null) {
                        rMExhibitorType.updatedAt = exhibitorTypeModel.updatedAt
                        rMExhibitorType.status = 3
                    }
                    // Exhibitors are queried through the link path linkOfExhibitorType.id; this
                    // runs even when the type itself was not found locally.
                    RealmBackground.getSingleton().fetchRealmResult(RMExhibitor::class.java, "linkOfExhibitorType.id", exhibitorTypeModel.id).forEach {
                        it.linkOfExhibitorType = null
                    }
                }
            }
        }
    }

    /**
     * Applies exhibitor tag records: create and update are stored directly and status 3
     * soft-deletes the stored tag; no links to exhibitors are touched here.
     */
    fun saveExhibitorTags(exhibitorTags: RealmList<RMExhibitorTag>) {
        if (exhibitorTags.isEmpty()) return
        var rMExhibitorTag: RMExhibitorTag?
        for (exhibitorTag in exhibitorTags) {
            exhibitorTag.editionId = editionID
            when (exhibitorTag.status) {
                1, 2 -> {
                    // A create or update record that already carries deletedAt is stored as
                    // deleted. For example, status 2 with a non-null deletedAt is inserted with
                    // status 3.
                    if(exhibitorTag.deletedAt != null) exhibitorTag.status = 3
                    RealmBackground.getSingleton().insertObjectSync(exhibitorTag)
                }
                3 -> {
                    rMExhibitorTag = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorTag::class.java, "id", exhibitorTag.id)
                    if (rMExhibitorTag != null) {
                        rMExhibitorTag!!.updatedAt = exhibitorTag.updatedAt
                        rMExhibitorTag!!.status = 3
                    }
                }
            }
        }
    }

    /**
     * Resolves the country and exhibitor type by id and sets them on the incoming exhibitor before
     * inserting it, so the stored record carries both links. Either link is null when its target
     * has not been stored yet, so countries and exhibitor types have to be saved before exhibitors
     * for these links to be set.
     */
    private fun createExhibitor(exhibitorModel: RMExhibitor) {
        exhibitorModel.rmCountry = RealmBackground.getSingleton().selectRecordAsJavaModel(RMCountry::class.java, "countryId", exhibitorModel.countryId)
        val rMExhibitorType =  RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorType::class.java, "id", exhibitorModel.exhibitorTypeId)
        Log.d(TAG, "createExhibitor: ${exhibitorModel.exhibitorTypeId}")
        Log.d(TAG, "createExhibitor: $rMExhibitorType" )
        exhibitorModel.linkOfExhibitorType = rMExhibitorType
        RealmBackground.getSingleton().insertObjectSync(exhibitorModel)
        // Runs after the insert because saveExhibitorFloorPlanRelation re-reads the exhibitor by
        // id and does nothing when it is not found.
        exhibitorModel.floorPlanId?.let { saveExhibitorFloorPlanRelation(exhibitorModel.exhibitorId, it) }
    }

    /**
     * Writes an updated exhibitor while keeping data attached locally. The stored product list,
     * brochure list and favorite are copied onto the incoming object before it is inserted,
     * country and type are re-resolved, and the product category counts are refreshed. If the
     * exhibitor is not stored, the record is handled as a create.
     */
    private fun updateExhibitor(exhibitor: RMExhibitor) {
        val rmExhibitor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", exhibitor.exhibitorId)
        if(rmExhibitor != null) {
            Log.d(TAG, "updateExhibitor: ${rmExhibitor.exProductList.size}" )
            // These are carried over because the insert writes the incoming object; otherwise it
            // would drop the products, brochures and favorite that
            // saveProductsWithExhibitorsAndCategories, saveExhibitorBrochures and
            // saveFavoriteExhibitors attached to this exhibitor.
            exhibitor.exProductList = rmExhibitor.exProductList
            exhibitor.exBrochureList = rmExhibitor.exBrochureList
            exhibitor.favoriteExhibitor = rmExhibitor.favoriteExhibitor
            Log.d(TAG, "updateExhibitor: ${exhibitor.exProductList.size}" )
            exhibitor.rmCountry = RealmBackground.getSingleton().selectRecordAsJavaModel(RMCountry::class.java, "countryId", exhibitor.countryId)
            exhibitor.linkOfExhibitorType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorType::class.java, "id", exhibitor.exhibitorTypeId)
            RealmBackground.getSingleton().insertObjectSync(exhibitor)
            // Refreshes productCount for the category of each of the exhibitor's stored products;
            // see updateProductCategoryCount.
            updateProductCategoryCount(rmExhibitor.exProductList)
            exhibitor.floorPlanId?.let { saveExhibitorFloorPlanRelation(exhibitor.exhibitorId, it) }
        } else {
            // An update for an exhibitor that was never stored still ends with the exhibitor
            // saved, through the create path.
            createExhibitor(exhibitor)
        }
    }

    /**
     * Adds the exhibitor to the floor plan's linkedExhibitor list. Both must already be stored.
     * The contains check keeps the list free of duplicates when an exhibitor is saved again with
     * the same floor plan, and the floor plan is written only when the list changes.
     */
    private fun saveExhibitorFloorPlanRelation(exhibitorId: Int, floorPlanId: Int) {
        val exhibitor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", exhibitorId)
        if(exhibitor != null) {
            val floorPlan = RealmBackground.getSingleton().selectRecordAsJavaModel(RMFloorPlan::class.java, "floorPlanId", floorPlanId)
            if(floorPlan != null && !floorPlan.linkedExhibitor.contains(exhibitor)) {
                floorPlan.linkedExhibitor.add(exhibitor)
                RealmBackground.getSingleton().insertObjectSync(floorPlan)
            }
        }
    }

    /**
     * Applies product image records and keeps each product's productImages list in step. Create
     * appends the image to its product's list. Update writes the image and appends it only when no
     * entry with that productImageId exists. Delete soft-deletes the stored image and removes it
     * from its product. The edition is stamped only on create and update.
     */
    fun saveImageWithProductImage(imagesList: RealmList<RMProductImage>) {
        if (imagesList.isEmpty()) return
        var rmExhibitorProduct: RMExhibitorProduct?
        for (productImage in imagesList) {
            when (productImage.status) {
                1 -> {
                    rmExhibitorProduct = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", productImage.productId)
                    // Appended without a presence check, unlike the update branch; when the
                    // product is not stored yet, the image is still inserted on its own.
                    rmExhibitorProduct?.productImages?.add(productImage)
                    productImage.editionId = editionID
                    RealmBackground.getSingleton().insertObjectSync(productImage)
                }
                2 -> {
                    productImage.editionId = editionID
                    // The insert comes first, so the image is stored even when its product is
                    // missing; the product's list is then checked by productImageId before
                    // appending.
                    RealmBackground.getSingleton().insertObjectSync(productImage)
                    rmExhibitorProduct = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", productImage.productId)
                    if(rmExhibitorProduct != null && rmExhibitorProduct.productImages.isNotExist("productImageId", productImage.productImageId))
                        rmExhibitorProduct.productImages.add(productImage)
                }
                3 -> {
                    val tempProductImage = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductImage::class.java, "productImageId", productImage.productImageId)
                    if (tempProductImage != null) {
                        tempProductImage.updatedAt = productImage.updatedAt
                        tempProductImage.status = 3
                        RealmBackground.getSingleton().insertObjectSync(tempProductImage)
                        // The product is found through the stored image's productId, not the
                        // incoming one.
                        rmExhibitorProduct = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", tempProductImage.productId)
                        rmExhibitorProduct?.productImages?.ifContainThenRemove(tempProductImage, "productImageId", tempProductImage.productImageId)
                    }
                }
            }
        }
    }

    /**
     * Applies exhibitor product records and maintains three links: the category's product list,
     * the owning exhibitor's product list and the product's type. Updates also keep the local
     * favorite and merge stored images. Deletes soft-delete the product, remove it from both lists
     * and refresh the category's productCount. ExProduct flags record which statuses were applied.
     */
    fun saveProductsWithExhibitorsAndCategories(productList: RealmList<RMExhibitorProduct>) {
        if (productList.isEmpty()) return
        personaReloadMap["ExProduct"] = HashMap()
        for (product in productList) {
            product.editionId = editionID
            var rmExhibitorModel: RMExhibitor?
            var productObject: RMExhibitorProduct?
            var productCategoryModel: RMProductCategory?
            when (product.status) {
                1 -> {
                    // On create, the product is appended to the category and exhibitor lists
                    // without a presence check; either step is skipped when its target is not
                    // stored.
                    productCategoryModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductCategory::class.java, "productCategoryId", product.productCategoryId)
                    productCategoryModel?.listofProducts?.add(product)
                    rmExhibitorModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", product.exhibitorId)
                    rmExhibitorModel?.exProductList?.add(product)
                    // A null productTypeId looks up type id 0; with no such type the link ends up
                    // null.
                    product.linkOfProductType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductType::class.java, "id", product.productTypeId ?: 0)
                    RealmBackground.getSingleton().insertObjectSync(product)
                    personaReloadMap["ExProduct"]?.put(1, true)
                }
                2 -> {
                    productObject = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", product.exhibitorProductId)
                    // Keeps the favorite attached to the stored product; it is null when the
                    // product was not stored before.
                    product.favoriteProduct = productObject?.favoriteProduct
                    product.linkOfProductType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductType::class.java, "id", product.productTypeId ?: 0)
                    RealmBackground.getSingleton().insertObjectSync(product)
                    productCategoryModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductCategory::class.java, "productCategoryId", product.productCategoryId)
                    if(productCategoryModel != null) {
                        val listOfProducts = productCategoryModel.listofProducts
                        if (listOfProducts.isNotExist("exhibitorProductId", product.exhibitorProductId))
                            listOfProducts.add(product)
                        // productCount is a stored copy of the category's productsCount, refreshed
                        // after the list may have changed; the delete branch refreshes it the same
                        // way.
                        productCategoryModel.productCount = productCategoryModel.productsCount
                    }
                    rmExhibitorModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", product.exhibitorId)
                    if(rmExhibitorModel != null) {
                        val exhibitorProducts = rmExhibitorModel.exProductList
                        // exProductList is null-checked and only extended when no entry has this
                        // exhibitorProductId, so repeated updates don't duplicate the product.
                        if (exhibitorProducts != null && exhibitorProducts.isNotExist("exhibitorProductId", product.exhibitorProductId)) {
                            exhibitorProducts.add(product)
                        }
                    }
                    // Merges stored images into the incoming product. Each stored image whose
                    // productId is this product's id, and whose productImageId is not yet in
                    // productImages, is added. For example, incoming images [5] and stored images
                    // 5 and 7 end as [5, 7]. When productImages is null, toAdd stays false and
                    // nothing is merged.
                    val productImageLinkList = RealmBackground.getSingleton().fetchAsRealmList(RMProductImage::class.java, "productId", product.exhibitorProductId)
                    val productImagesToAdd: RealmList<RMProductImage> = RealmList()
                    for(productImage in productImageLinkList!!) {
                        var toAdd = false
                        if(product?.productImages != null)
                            toAdd = product.productImages.none { it.productImageId == productImage.productImageId }
                        if(toAdd)
                            productImagesToAdd.add(productImage)
                    }
                    product?.productImages?.addAll(productImagesToAdd)
                    // Second insert of the same product, so the merged image list is written; the
                    // first insert ran before the category, exhibitor and image links were
                    // checked.
                    RealmBackground.getSingleton().insertObjectSync(product)
                    personaReloadMap["ExProduct"]?.put(2, true)
                }
                3 -> {
                    productObject = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", product.exhibitorProductId)
                    if (productObject != null) {
                        productObject.updatedAt = product.updatedAt
                        productObject.status = 3
                        RealmBackground.getSingleton().insertObjectSync(productObject)
                        Log.d("UpdatedAfterSetting", productObject.updatedAt.toString())
                        // The category comes from the stored product's productCategoryId, while
                        // the exhibitor below comes from the incoming record's exhibitorId.
                        productCategoryModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductCategory::class.java, "productCategoryId", productObject.productCategoryId)
                        productCategoryModel?.listofProducts?.ifContainThenRemove(productObject, "exhibitorProductId", productObject.exhibitorProductId)
                        if (productCategoryModel != null) productCategoryModel.productCount = productCategoryModel.productsCount
                        rmExhibitorModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", product.exhibitorId)
                        rmExhibitorModel?.exProductList?.ifContainThenRemove(productObject, "exhibitorProductId", productObject.exhibitorProductId)
                        personaReloadMap["ExProduct"]?.put(3, true)
                    } else {
                        personaReloadMap["ExProduct"]?.put(3, false)
                    }
                }
            }
        }
    }

    /**
     * Refreshes productCount for the category of each product whose status is 1, 2 or 3 by copying
     * that category's productsCount; other statuses are skipped. It also stamps the current
     * edition on each listed product object. A category shared by several products is refreshed
     * once per product, with the same result each time.
     */
    fun updateProductCategoryCount(productList: RealmList<RMExhibitorProduct>) {
        if (productList.isEmpty()) return
        for (product in productList) {
            product.editionId = editionID
            when (product.status) {
                1, 2, 3 -> {
                    val productCategoryModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductCategory::class.java, "productCategoryId", product.productCategoryId)
                    if (productCategoryModel != null) productCategoryModel.productCount = productCategoryModel.productsCount
                }
            }
        }
    }

    /**
     * Applies product type records the same way as exhibitor types. Create and update are written
     * as sent. Delete marks the stored type with status 3 and clears linkOfProductType on every
     * product linked through linkOfProductType.id.
     */
    fun saveProductType(productTypes: RealmList<RMProductType>) {
        if (productTypes.isEmpty()) return
        var rmProductType: RMProductType?
        for (productTypeModel in productTypes) {
            productTypeModel.editionId = editionID
            when (productTypeModel.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(productTypeModel)
                }
                3 -> {
                    rmProductType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMProductType::class.java, "id", productTypeModel.id)
                    if (rmProductType != null) {
                        rmProductType.updatedAt = productTypeModel.updatedAt
                        rmProductType.status = 3
                    }
                    RealmBackground.getSingleton().fetchRealmResult(RMExhibitorProduct::class.java, "linkOfProductType.id", productTypeModel.id).forEach {
                        it.linkOfProductType = null
                    }
                }
            }
        }
    }

    /**
     * Applies item records. Create and update attach the stored sessions named by sessionIds,
     * stamp the edition and insert the item. They then call saveItemSessionRelation for each id,
     * which re-fetches the stored item and appends any session not already in its list. Delete
     * soft-deletes the stored item and removes it from the itemsList of every session that holds
     * it.
     */
    fun saveItemsWithSessions(items: RealmList<RMItem>) {
        Log.d("RealmInstanceItem", RealmBackground.getSingleton().realm.toString())
        if(items.isEmpty()) return
        for(item in items) {
            when (item.status) {
                1, 2 -> {
                    // Sessions not stored yet are missing from the query result; they are linked
                    // later when the session itself is saved, because
                    // saveSessionsWithItemsAndLectures adds the session to each item in its
                    // itemIds.
                    val sessionList = RealmBackground.getSingleton().inQuery(RMSession::class.java, "id", *item.sessionIds.toTypedArray())
                    item.sessions.addAll(sessionList!!)
                    item.editionId = editionID
                    RealmBackground.getSingleton().insertObjectSync(item)
                    item.sessionIds.forEach {
                        saveItemSessionRelation(it, item.id)
                    }
                }
                3 -> {
                    val itemForLoop = RealmBackground.getSingleton().selectRecordAsJavaModel(RMItem::class.java, "id", item.id)
                    if (itemForLoop != null) {
                        itemForLoop.updatedAt = item.updatedAt
                        itemForLoop.status = 3
                        RealmBackground.getSingleton().insertObjectSync(itemForLoop)
                        // Sessions are queried by itemsList.id rather than taken from the item's
                        // sessionIds, so every stored session holding the item is cleaned.
                        val realmSessionList = RealmBackground.getSingleton().fetchRealmListWithbackLinks(RMSession::class.java, "itemsList.id", itemForLoop.id)
                        for (realmSessionObj in realmSessionList!!) {
                            realmSessionObj.itemsList.ifContainThenRemove(itemForLoop, "id", itemForLoop.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies session records. Create and update resolve the listed items, lectures and speakers
     * and the location by id, insert the session, then write the links the other way: the session
     * into each item's sessions and each speaker's sessions, and each lecture into the session's
     * lecturesList. Delete soft-deletes the stored session and unlinks it from items, speakers and
     * lectures using the stored id lists.
     */
    fun saveSessionsWithItemsAndLectures(sessions: RealmList<RMSession>) {
        Log.d("RealmInstanceSession", RealmBackground.getSingleton().realm.toString())
        if (sessions.isEmpty()) return
        personaReloadMap["Session"] = HashMap()
        for (session in sessions) {
            session.editionId = editionID
            val startTime = session.startTime
            val id = session.id
            Log.d("Mysession", "Mysessionlist   $startTime  $id")
            when (session.status) {
                1, 2 -> {
                    val itemList = RealmBackground.getSingleton().inQuery(RMItem::class.java, "id", *session.itemIds.toTypedArray())
                    session.itemsList.addAll(itemList!!)
                    val lectureList = RealmBackground.getSingleton().inQuery(RMLecture::class.java, "id", *session.lectureIds.toTypedArray())
                    session.lecturesList.addAll(lectureList!!)
                    val speakerList = RealmBackground.getSingleton().inQuery(RMSpeaker::class.java, "id", *session.speakerIds.toTypedArray())
                    session.speakers.addAll(speakerList!!)
                    // The location is looked up by sessionLocationId and is null when not stored.
                    session.sessionLocation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLocation::class.java, "sessionLocationId", session.sessionLocationId)
                    RealmBackground.getSingleton().insertObjectSync(session)
                    // These run after the insert because each helper re-fetches the session by id
                    // and does nothing if it is absent.
                    session.itemIds.forEach { saveSessionItemRelation(it, session.id) }
                    session.speakerIds.forEach { saveSessionSpeakerRelation(session.id, it) }
                    session.lectureIds.forEach { saveSessionLectureRelation(it, session.id) }
                    // Keyed by the actual status, so a batch with both creates and updates sets
                    // both 1 and 2.
                    personaReloadMap["Session"]?.put(session.status, true)
                }
                3 -> {
                    val sessionForLoop = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", session.id)
                    if (sessionForLoop != null) {
                        // Set before the unlinking below; an unknown session records 3 as false
                        // instead.
                        personaReloadMap["Session"]?.put(session.status, true)
                        sessionForLoop.updatedAt = session.updatedAt
                        sessionForLoop.status = 3
                        // Uses the id lists of the stored session rather than the incoming record,
                        // so links made by an earlier sync are removed even when the delete record
                        // carries no ids.
                        sessionForLoop.itemIds.forEach {
                            RealmBackground.getSingleton().selectRecordAsJavaModel(RMItem::class.java, "id", it)?.sessions?.ifContainThenRemove(sessionForLoop, "id", sessionForLoop.id)
                        }
                        sessionForLoop.speakerIds.forEach {
                            RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", it)?.sessions?.ifContainThenRemove(sessionForLoop, "id", sessionForLoop.id)
                        }
                        sessionForLoop.lectureIds.forEach {
                            // Lectures keep their row; only their session link is cleared.
                            RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", it)?.session = null
                        }
                        // Written last, after all related records have been unlinked.
                        RealmBackground.getSingleton().insertObjectSync(sessionForLoop)
                    } else personaReloadMap["Session"]?.put(session.status, false)
                }
            }
        }
    }

    /**
     * Applies lecture records. Status 1 goes to createLecture and status 2 to updateLecture, and
     * those two set the Lecture flags themselves. Status 3 soft-deletes the stored lecture and
     * removes it from its session's lecturesList and from each listed speaker's lectures.
     */
    fun saveLectures(lectures: RealmList<RMLecture>) {
        Log.d("RealmInstanceLecture", RealmBackground.getSingleton().realm.toString())
        if (lectures.isEmpty()) return
        personaReloadMap["Lecture"] = HashMap()
        for(lecture in lectures) {
            lecture.editionId = editionID
            when(lecture.status) {
                1 ->  createLecture(lecture)
                2 -> updateLecture(lecture)
                3 -> {
                    val tempLecture = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lecture.id)
                    if(tempLecture != null) {
                        tempLecture.updatedAt = lecture.updatedAt
                        tempLecture.status = 3

                        // The session and speakers come from the stored lecture's sessionId and
                        // speakersIds, not from the incoming record.
                        val session = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", tempLecture.sessionId)
                        session?.lecturesList?.ifContainThenRemove(tempLecture, "id", tempLecture.id)

                        val speakerList = RealmBackground.getSingleton().inQuery(RMSpeaker::class.java, "id", *tempLecture.speakersIds.toTypedArray())
                        for(speaker in speakerList!!) {
                            speaker.lectures.ifContainThenRemove(tempLecture, "id", tempLecture.id)
                        }

                        RealmBackground.getSingleton().insertObjectSync(tempLecture)
                        personaReloadMap["Lecture"]?.put(3, true)
                    } else {
                        personaReloadMap["Lecture"]?.put(3, false)
                    }
                }
            }
        }
    }

    /**
     * Applies track records, with no empty check and no edition stamp. Delete works on a copy of
     * the stored track: it marks the copy with status 3 and writes it back, then clears the track
     * link on every lecture whose sessionTrackId equals the track's id. When the track is not
     * stored, lectures keep their link.
     */
    fun saveTracks(tracks: List<RMTrack>) {
        for(track in tracks) {
            when(track.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(track)
                }
                3 -> {
                    val tempTrack = RealmBackground.getSingleton().selectRecordAsCopy(RMTrack::class.java, "id", track.id)
                    if(tempTrack != null) {
                        tempTrack.updatedAt = track.updatedAt
                        tempTrack.status = 3
                        RealmBackground.getSingleton().insertObjectSync(tempTrack)

                        RealmBackground.getSingleton().fetchRealmResult(RMLecture::class.java, "sessionTrackId", track.id).forEach {
                            it.track = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates a stored lecture. The old sessionId is read before the incoming lecture is inserted,
     * so a move between sessions can be detected. Track, location and session are then set on the
     * fetched record, speakers are appended, and the session and speaker relations are rewritten.
     * Example: a lecture moving from session 10 to 12 is removed from session 10's lecturesList
     * and added to session 12's. An unknown lecture is passed to createLecture, which sets flag 1
     * instead of 2.
     */
    private fun updateLecture(lecture: RMLecture) {
        val tempLecture = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lecture.id)
        if(tempLecture != null) {
            // Captured before the insert below, which writes the incoming lecture under the same
            // id.
            val oldSessionId = tempLecture.sessionId
            RealmBackground.getSingleton().insertObjectSync(lecture)
            // The track lookup uses tempLecture's sessionTrackId; the location and session lookups
            // below use the incoming lecture's ids.
            tempLecture.sessionTrackId?.let {
                RealmBackground.getSingleton().selectRecordAsJavaModel(RMTrack::class.java, "id", it)?.let {
                    tempLecture.track = it
                }
            }
            RealmBackground.getSingleton().selectRecordAsJavaModel(RMLocation::class.java, "sessionLocationId", lecture.sessionLocationId)?.let {
                tempLecture.location = it
            }
            val session = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", lecture.sessionId)
            if(session != null) {
                tempLecture.session = session
            }

            when {
                // Only runs when the session changed; selectDatafromRealmList finds the entry by
                // id in the old session's list so it can be removed.
                oldSessionId != lecture.sessionId -> {
                    RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", oldSessionId)?.lecturesList?.let { lecturesList ->
                        lecturesList.selectDatafromRealmList(lecture.id)?.let { lecturesList.remove(it) }
                    }
                }
            }

            val speakerList = RealmBackground.getSingleton().inQuery(RMSpeaker::class.java, "id", *lecture.speakersIds.toTypedArray())
            // Speakers named in speakersIds that are already stored are appended to the fetched
            // lecture's speakers.
            tempLecture.speakers.addAll(speakerList!!)

            // Ensures the current session lists the lecture and that each speaker and the lecture
            // reference each other.
            saveLectureSessionRelation(lecture.id, lecture.sessionId)
            lecture.speakersIds.forEach { saveLectureSpeakerRelation(lecture.id, it) }
            Log.d(TAG, "updateLecture: UPDATE" )
            personaReloadMap["Lecture"]?.put(2, true)
        } else {
            createLecture(lecture)
        }
    }

    /**
     * Creates a lecture with its links resolved by id: location, track (only when sessionTrackId
     * is set), session and speakers; any target not stored is left unset. After the insert, the
     * lecture is added to its session's lecturesList and linked both ways with each speaker. These
     * helpers re-fetch the lecture, so they must run after the insert.
     */
    private fun createLecture(lecture: RMLecture) {
        RealmBackground.getSingleton().selectRecordAsJavaModel(RMLocation::class.java, "sessionLocationId", lecture.sessionLocationId)?.let {
            lecture.location = it
        }
        lecture.sessionTrackId?.let {
            RealmBackground.getSingleton().selectRecordAsJavaModel(RMTrack::class.java, "id", it)?.let {
                lecture.track = it
            }
        }
        val session = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", lecture.sessionId)
        if(session != null) {
            lecture.session = session
        }
        val speakerList = RealmBackground.getSingleton().inQuery(RMSpeaker::class.java, "id", *lecture.speakersIds.toTypedArray())
        lecture.speakers.addAll(speakerList!!)

        RealmBackground.getSingleton().insertObjectSync(lecture)
        saveLectureSessionRelation(lecture.id, lecture.sessionId)
        lecture.speakersIds.forEach { saveLectureSpeakerRelation(lecture.id, it) }
        Log.d(TAG, "updateLecture: CRETE" )
        personaReloadMap["Lecture"]?.put(1, true)
    }

    /**
     * Adds the lecture to the session's lecturesList when no entry with the lecture's id is there,
     * then writes the session. Both records must already be stored. saveSessionLectureRelation
     * does the same with the same argument order.
     */
    private fun saveLectureSessionRelation(lectureId: Int, sessionId: Int) {
        val lecture =  RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lectureId)
        if(lecture != null) {
            val sessionRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
            if(sessionRelation != null && sessionRelation.lecturesList.isNotExist(lecture.id)) {
                sessionRelation.lecturesList.add(lecture)
                RealmBackground.getSingleton().insertObjectSync(sessionRelation)
            }
        }
    }

    /**
     * Applies lecture-speaker pivot records. Create and update attach the role, lecture and
     * speaker found by id, link lecture and speaker to each other when both exist, and insert the
     * pivot. Delete soft-deletes the stored pivot and removes the speaker from the lecture's
     * speakers list; the speaker's lectures list is not changed here.
     */
    fun saveLectureSpeaker(lectureSpeakers: List<RMLectureSpeaker>) {
        if (lectureSpeakers.isEmpty()) return

        var rmLectureSpeakerModel: RMLectureSpeaker?
        var rmRole: RMRole?
        var rmLecture: RMLecture?
        var rmSpeaker: RMSpeaker?

        for (lectureSpeaker in lectureSpeakers) {
            lectureSpeaker.editionId = editionID
            when (lectureSpeaker.status) {
                1, 2 -> {
                    rmRole =  RealmBackground.getSingleton().selectRecordAsJavaModel(RMRole::class.java, "id", lectureSpeaker.speakerRoleId)
                    if (rmRole != null) {
                        lectureSpeaker.role = rmRole
                    }
                    rmLecture = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lectureSpeaker.lectureId)
                    if (rmLecture != null) {
                        lectureSpeaker.lecture = rmLecture
                        // Links both ways: the speaker into lecture.speakers and the lecture into
                        // speaker.lectures, each only when absent.
                        saveLectureSpeakerRelation(rmLecture.id, lectureSpeaker.speakerId)
                    }
                    rmSpeaker = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", lectureSpeaker.speakerId)
                    if (rmSpeaker != null) {
                        lectureSpeaker.speaker = rmSpeaker
                        // Adds the speaker to the lecture's speakers when missing, which is the
                        // same link the call above covers.
                        saveSpeakerLectureRelation(rmSpeaker.id, lectureSpeaker.lectureId)
                    }
                    Log.d("LectureSpeaker",lectureSpeaker.toString())
                    RealmBackground.getSingleton().insertObjectSync(lectureSpeaker)
                }
                3 -> {
                    rmLectureSpeakerModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLectureSpeaker::class.java, "id", lectureSpeaker.id)
                    if (rmLectureSpeakerModel != null) {
                        rmLectureSpeakerModel.updatedAt = lectureSpeaker.updatedAt
                        rmLectureSpeakerModel.status = 3
                        RealmBackground.getSingleton().insertObjectSync(rmLectureSpeakerModel)
                        rmSpeaker = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", lectureSpeaker.speakerId)
                        if (rmSpeaker != null) {
                            rmLecture = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lectureSpeaker.lectureId)
                            // Unlinking needs both the speaker and the lecture stored and removes
                            // the entry by the speaker's id.
                            if (rmLecture != null) {
                                rmLecture.speakers?.ifContainThenRemove(rmSpeaker, "id", lectureSpeaker.speakerId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies session-speaker pivot records the same way saveLectureSpeaker handles lecture
     * pivots. Create and update link session and speaker both ways and insert the pivot with its
     * role, session and speaker. Delete soft-deletes the pivot and removes the speaker from the
     * session's speakers list only.
     */
    fun saveSessionSpeaker(sessionSpeakers: List<RMSessionSpeaker>) {
        if (sessionSpeakers.isEmpty()) return

        var rmSessionSpeakerModel: RMSessionSpeaker?
        var rmRole: RMRole?
        var rmSession: RMSession?
        var rmSpeaker: RMSpeaker?

        for (sessionSpeaker in sessionSpeakers) {
            sessionSpeaker.editionId = editionID
            when (sessionSpeaker.status) {
                1, 2 -> {
                    rmRole = RealmBackground.getSingleton().selectRecordAsJavaModel(RMRole::class.java, "id", sessionSpeaker.speakerRoleId)
                    Log.d("RoleID", sessionSpeaker.speakerRoleId.toString())
                    Log.d("Role", rmRole.toString())
                    if (rmRole != null) {
                        sessionSpeaker.role = rmRole
                    }
                    rmSession = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionSpeaker.sessionId)
                    if (rmSession != null) {
                        sessionSpeaker.session = rmSession
                        // Adds the session to the speaker's sessions when missing.
                        saveSessionSpeakerRelation(rmSession.id, sessionSpeaker.speakerId)
                    }
                    rmSpeaker = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", sessionSpeaker.speakerId)
                    if (rmSpeaker != null) {
                        sessionSpeaker.speaker = rmSpeaker
                        // Adds the speaker to the session's speakers when missing.
                        saveSpeakerSessionRelation(rmSpeaker.id, sessionSpeaker.sessionId)
                    }
                    RealmBackground.getSingleton().insertObjectSync(sessionSpeaker)
                }
                3 -> {
                    rmSessionSpeakerModel = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSessionSpeaker::class.java, "id", sessionSpeaker.id)
                    if (rmSessionSpeakerModel != null) {
                        rmSessionSpeakerModel.updatedAt = sessionSpeaker.updatedAt
                        rmSessionSpeakerModel.status = 3
                        RealmBackground.getSingleton().insertObjectSync(rmSessionSpeakerModel)
                        rmSpeaker = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", sessionSpeaker.speakerId)
                        if (rmSpeaker != null) {
                            rmSession = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionSpeaker.sessionId)
                            if (rmSession != null) {
                                rmSession.speakers?.ifContainThenRemove(rmSpeaker, "id", sessionSpeaker.speakerId)
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Applies lead records. Create and update are inserted as sent, with the current edition.
     * Delete marks the stored lead, found by exhibitorLeadId, with status 3 and the server's
     * updatedAt. Lead products are linked separately by saveLeadProduct.
     */
    fun saveLead(leads: List<RMLead>) {
        if (leads.isEmpty()) return

        Log.d("LeadBug Size",leads.size.toString())
        for(realmLead in leads) {
            Log.d("LeadBug Status",realmLead.status.toString())
            realmLead.editionId = editionID
            when(realmLead.status) {
                1, 2 -> RealmBackground.getSingleton().insertObjectSync(realmLead)
                3 -> {
                    val realmLeadForLoop = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", realmLead.exhibitorLeadId)
                    if(realmLeadForLoop != null) {
                        realmLeadForLoop.updatedAt = realmLead.updatedAt
                        realmLeadForLoop.status = 3
                    }
                }
            }
        }

        Log.d("LeadBug Saved",leads.size.toString())
    }

    /**
     * Applies lead product records. Create and update attach the stored lead and exhibitor product
     * when found and insert the lead product. They then add the exhibitor product to the lead's
     * exhibitorProducts and the lead product to the lead's products, each only when absent. Delete
     * soft-deletes the stored lead product and removes it from the lead's products.
     */
    fun saveLeadProduct(productLeads : List<RMLeadProduct>) {
        if(productLeads.isEmpty()) return

        Log.d("LeadsSize",productLeads.size.toString())
        for(leadProduct in productLeads) {
            Log.d("LeadStaus", leadProduct.status.toString())
            leadProduct.editionId = editionID
            when(leadProduct.status) {
                1, 2 -> {
                    val realmLead = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", leadProduct.exhibitorLeadId)
                    if(realmLead != null) {
                        Log.d("LeadRealmSave",realmLead.products.size.toString())
                        leadProduct.lead = realmLead
                    }
                    val realmExhibitorProduct = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", leadProduct.exhibitorProductId)
                    if(realmExhibitorProduct != null) {
                        leadProduct.exhibitorProduct = realmExhibitorProduct
                    }
                    RealmBackground.getSingleton().insertObjectSync(leadProduct)
                    // Both relation calls run after the insert because
                    // saveLeadAndLeadProductRelation re-fetches the lead product by id.
                    saveLeadAndExhibitorProductRelation(leadProduct.exhibitorLeadId, leadProduct.exhibitorProductId)
                    saveLeadAndLeadProductRelation(leadProduct.exhibitorLeadId, leadProduct.id)
                }
                3 -> {
                    val realmLeadProductForLoop = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLeadProduct::class.java, "id", leadProduct.id)
                    if(realmLeadProductForLoop != null) {
                        realmLeadProductForLoop.updatedAt = leadProduct.updatedAt
                        realmLeadProductForLoop.status = 3
                        // Removal from the lead's products matches on exhibitorProductId, using
                        // the incoming record's value.
                        RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", leadProduct.exhibitorLeadId)?.products?.ifContainThenRemove(realmLeadProductForLoop, "exhibitorProductId", leadProduct.exhibitorProductId)
                    }
                }
            }
        }
    }

    /**
     * Adds the exhibitor product to the lead's exhibitorProducts when no entry has that
     * exhibitorProductId, writing the lead only when it changed; both records must be stored.
     */
    private fun saveLeadAndExhibitorProductRelation(leadId: String, exhibitorProductId: Int) {
        val leadRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", leadId)
        if(leadRelation != null) {
            val exhibitorProductRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", exhibitorProductId)
            if(exhibitorProductRelation != null && leadRelation.exhibitorProducts.isNotExist("exhibitorProductId", exhibitorProductId)) {
                leadRelation.exhibitorProducts.add(exhibitorProductRelation)
                RealmBackground.getSingleton().insertObjectSync(leadRelation)
            }
        }
    }

    /**
     * Adds the lead product to the lead's products when no entry with that id is present. Lead and
     * lead product ids are strings here, unlike the integer ids of the other relations.
     */
    private fun saveLeadAndLeadProductRelation(leadId: String, leadProductId: String) {
        val leadRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", leadId)
        if(leadRelation != null) {
            val leadProductRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLeadProduct::class.java, "id", leadProductId)
            if(leadProductRelation != null && leadRelation.products.isNotExist(leadProductId)) {
                leadRelation.products.add(leadProductRelation)
                RealmBackground.getSingleton().insertObjectSync(leadRelation)
            }
        }
    }

    /**
     * Applies speaker records. Create and update attach country and salutation when stored, add
     * stored lectures and sessions from the id lists, insert, then add the speaker to each listed
     * lecture's and session's speakers. Delete soft-deletes the stored speaker, removes it from
     * the listed sessions and lectures, and marks the matching pivot records with status 3. It
     * then empties the speaker's own lectures and sessions lists and writes it.
     */
    fun saveSpeakerWithCountryAndSalutation(speakers: RealmList<RMSpeaker>) {
        if (speakers.isEmpty()) return

        // Counter used only for the log line.
        var i = 0
        for(speaker in speakers) {
            i++
            Log.d("SpeakersCount",i.toString())
            speaker.editionId = editionID
            when (speaker.status) {
                1, 2 -> {
                    // Country and salutation are replaced only when found, so an unresolved id
                    // leaves whatever the incoming object holds.
                    RealmBackground.getSingleton().selectRecordAsJavaModel(RMCountry::class.java, "countryId", speaker.countryId)?.let {
                        speaker.spCountry = it
                    }
                    RealmBackground.getSingleton().selectRecordAsJavaModel(RMSalutation::class.java, "salutationId", speaker.salutationId)?.let {
                        speaker.spSalutation = it
                    }
                    val lectureList = RealmBackground.getSingleton().inQuery(RMLecture::class.java, "id", *speaker.lectureIds.toTypedArray())
                    speaker.lectures.addAll(lectureList!!)
                    val sessionList = RealmBackground.getSingleton().inQuery(RMSession::class.java, "id", *speaker.sessionIds.toTypedArray())
                    speaker.sessions.addAll(sessionList!!)
                    RealmBackground.getSingleton().insertObjectSync(speaker)
                    // Links the other way: each listed lecture and session gains this speaker in
                    // its speakers list when missing.
                    speaker.lectureIds.forEach { saveSpeakerLectureRelation(speaker.id, it) }
                    speaker.sessionIds.forEach { saveSpeakerSessionRelation(speaker.id, it) }
                }
                3 -> {
                    val speakerForLoop = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", speaker.id)
                    if (speakerForLoop != null) {
                        speakerForLoop.updatedAt = speaker.updatedAt
                        speakerForLoop.status = 3
                        // Delete uses the incoming record's sessionIds and lectureIds, not the
                        // stored speaker's, to decide what to unlink.
                        val sessionIds = speaker.sessionIds.toTypedArray()
                        RealmBackground.getSingleton().inQuery(RMSession::class.java, "id", *sessionIds)!!.forEach {
                            it.speakers.ifContainThenRemove(speakerForLoop, "id", speaker.id)
                        }
                        // Session-speaker pivots are matched by this speaker's id together with
                        // the listed session ids, and only their status is set to 3.
                        RealmBackground.getSingleton().inQuery(RMSessionSpeaker::class.java, "speakerId", speaker.id,
                            "sessionId", *sessionIds)!!.forEach {
                            it.status = 3
                        }
                        val lectureIds = speaker.lectureIds.toTypedArray()
                        RealmBackground.getSingleton().inQuery(RMLecture::class.java, "id", *lectureIds)!!.forEach {
                            it.speakers.ifContainThenRemove("id", speaker.id)
                        }
                        // Lecture-speaker pivots are matched the same way, by this speaker's id
                        // and the listed lecture ids.
                        RealmBackground.getSingleton().inQuery(RMLectureSpeaker::class.java, "speakerId", speaker.id,
                            "lectureId", *lectureIds)!!.forEach {
                            it.status = 3
                        }
                        // The lists are cleared after the related records are updated, and only
                        // then is the speaker written.
                        speakerForLoop.lectures.clear()
                        speakerForLoop.sessions.clear()
                        RealmBackground.getSingleton().insertObjectSync(speakerForLoop)
                    }
                }
            }
        }
        Log.d("RealmInstanceSpeaker", "END")
    }

    /**
     * Adds the session to the item's sessions when no entry with the session's id exists and
     * writes the item; the arguments are the item id, then the session id.
     */
    private fun saveSessionItemRelation(itemId: Int, sessionId: Int) {
        val session = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
        if(session != null) {
            val item = RealmBackground.getSingleton().selectRecordAsJavaModel(RMItem::class.java, "id", itemId)
            if(item != null && item.sessions.isNotExist(session.id)) {
                item.sessions.add(session)
                RealmBackground.getSingleton().insertObjectSync(item)
            }
        }
    }

    /**
     * Same effect and argument order as saveLectureSessionRelation: the lecture is added to the
     * session's lecturesList when missing.
     */
    private fun saveSessionLectureRelation(lectureId: Int, sessionId: Int) {
        val lecture =  RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lectureId)
        if(lecture != null) {
            val sessionRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
            if(sessionRelation != null && sessionRelation.lecturesList.isNotExist(lecture.id)) {
                sessionRelation.lecturesList.add(lecture)
                RealmBackground.getSingleton().insertObjectSync(sessionRelation)
            }
        }
    }

    /**
     * Adds the speaker to the lecture's speakers when missing and writes the lecture; the
     * speaker's own lectures list is not touched.
     */
    private fun saveSpeakerLectureRelation(speakerId: Int, lectureId: Int) {
        val speaker =  RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
        if(speaker != null) {
            val lectureRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lectureId)
            if(lectureRelation != null && lectureRelation.speakers.isNotExist(speaker.id)) {
                lectureRelation.speakers.add(speaker)
                RealmBackground.getSingleton().insertObjectSync(lectureRelation)
            }
        }
    }

    /**
     * Adds the speaker to the session's speakers when missing and writes the session; the
     * speaker's sessions list is not touched.
     */
    private fun saveSpeakerSessionRelation(speakerId: Int, sessionId: Int) {
        val speaker =  RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
        if(speaker != null) {
            val sessionRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
            if(sessionRelation != null && sessionRelation.speakers.isNotExist(speaker.id)) {
                sessionRelation.speakers.add(speaker)
                Log.d("SessionObj",sessionRelation.toString())
                RealmBackground.getSingleton().insertObjectSync(sessionRelation)
            }
        }
    }

    /**
     * Works the other way from saveSpeakerSessionRelation: it adds the session to the speaker's
     * sessions when missing and writes the speaker.
     */
    private fun saveSessionSpeakerRelation(sessionId: Int, speakerId: Int) {
        val session = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
        if(session != null) {
            val speakerRelation = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
            if(speakerRelation != null && speakerRelation.sessions.isNotExist(session.id)) {
                speakerRelation.sessions.add(session)
                Log.d("SpeakerObj",speakerRelation.toString())
                RealmBackground.getSingleton().insertObjectSync(speakerRelation)
            }
        }
    }

    /**
     * Links lecture and speaker both ways, checking and writing each side on its own. A link
     * missing on only one side is therefore repaired without duplicating the other.
     */
    private fun saveLectureSpeakerRelation(lectureId: Int, speakerId: Int) {
        val lecture =  RealmBackground.getSingleton().selectRecordAsJavaModel(RMLecture::class.java, "id", lectureId)
        if(lecture != null) {
            val speaker = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", speakerId)
            if(speaker != null) {
                if(lecture.speakers.isNotExist(speaker.id)) {
                    lecture.speakers.add(speaker)
                    RealmBackground.getSingleton().insertObjectSync(lecture)
                }
                if(speaker.lectures.isNotExist(lecture.id)) {
                    speaker.lectures.add(lecture)
                    RealmBackground.getSingleton().insertObjectSync(speaker)
                }
            }
        }
    }

    /**
     * Same effect as saveSessionItemRelation but takes the session id first; saveItemsWithSessions
     * calls it with each id from item.sessionIds and then the item's id.
     */
    private fun saveItemSessionRelation(sessionId: Int, itemId: Int) {
        val session = RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", sessionId)
        if(session != null) {
            val item = RealmBackground.getSingleton().selectRecordAsJavaModel(RMItem::class.java, "id", itemId)
            if(item != null && item.sessions.isNotExist(session.id)) {
                item.sessions.add(session)
                RealmBackground.getSingleton().insertObjectSync(item)
            }
        }
    }

    /**
     * Applies abstract type records. Create and update are written as sent. Delete marks the
     * stored type with status 3 and clears linkOfAbstractType on each abstract linked through
     * linkOfAbstractType.id, even when the type itself is not stored.
     */
    fun saveAbstractTypes(abstractTypes: RealmList<RMAbstractType>) {
        if(abstractTypes.isEmpty()) return

        var rmAbstractType: RMAbstractType?
        for(abstractType in abstractTypes) {
            when(abstractType.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(abstractType)
                }
                3 -> {
                    rmAbstractType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstractType::class.java, "id", abstractType.id)
                    rmAbstractType?.let {
                        it.updatedAt = abstractType.updatedAt
                        it.status = 3
                    }
                    RealmBackground.getSingleton().fetchRealmResult(RMAbstract::class.java, "linkOfAbstractType.id", abstractType.id).forEach {
                        it.linkOfAbstractType = null
                    }
                }
            }
        }
    }

    /**
     * Applies abstract records. Each created or updated abstract is linked to its stored type by
     * abstractTypeId, and the link is null when the type is absent. Status 3 marks the stored
     * abstract, found by abstractId.
     */
    fun saveAbstracts(abstracts: RealmList<RMAbstract>) {
        if(abstracts.isEmpty()) return

        var rmAbstract: RMAbstract?
        for(abstract in abstracts) {
            when(abstract.status) {
                1, 2 -> {
                    Log.d(TAG, "saveAbstracts: ${abstract.abstractTypeId}")
                    abstract.linkOfAbstractType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstractType::class.java, "id", abstract.abstractTypeId)
                    RealmBackground.getSingleton().insertObjectSync(abstract)
                }
                3 -> {
                    rmAbstract = RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstract::class.java, "abstractId", abstract.abstractId)
                    rmAbstract?.let {
                        it.updatedAt = abstract.updatedAt
                        it.status = 3
                    }
                }
            }
        }
    }

    /**
     * Applies author records. Create and update add the author to its abstract's authors when no
     * entry has that id, then insert the author. Delete finds the stored author by registrationId
     * rather than id, soft-deletes it and removes it from its abstract's authors, matching on
     * registrationId.
     */
    fun saveAbstractAuthors(authors: RealmList<RMAuthor>) {
        if(authors.isEmpty()) return

        var rmAuthor: RMAuthor?
        for(author in authors) {
            when(author.status) {
                1, 2 -> {
                    val realmAbstract = RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstract::class.java, "abstractId", author.abstractId)
                    if(realmAbstract != null && realmAbstract.authors.isNotExist("id", author.id))
                        realmAbstract.authors.add(author)
                    RealmBackground.getSingleton().insertObjectSync(author)
                }
                3 -> {
                    rmAuthor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMAuthor::class.java, "registrationId", author.registrationId)
                    rmAuthor?.let {
                        it.updatedAt = author.updatedAt
                        it.status = 3
                        RealmBackground.getSingleton().insertObjectSync(it)
                        RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstract::class.java,
                                "abstractId", it.abstractId)?.authors?.ifContainThenRemove(it, "registrationId", it.registrationId)
                    }
                }
            }
        }
    }

    /**
     * Applies abstract content records. Create and update append the content to its abstract's
     * abstractContents when the abstract is stored, then insert it. Delete soft-deletes the stored
     * content found by id and detaches it from the abstract's list.
     */
    fun saveAbstractContent(abstractContents: RealmList<RMAbstractContent>) {
        if(abstractContents.isEmpty()) return

        var rmAbstractContent: RMAbstractContent?
        for(abstractContent in abstractContents) {
            when(abstractContent.status) {
                1, 2 -> {
                    val realmAbstract = RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstract::class.java, "abstractId", abstractContent.abstractId)
                    if(realmAbstract != null) {
                        // Appended without a presence check.
                        realmAbstract.abstractContents?.add(abstractContent)
                    }
                    RealmBackground.getSingleton().insertObjectSync(abstractContent)
                }
                3 -> {
                    rmAbstractContent = RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstractContent::class.java, "id", abstractContent.id)
                    rmAbstractContent?.let {
                        it.updatedAt = abstractContent.updatedAt
                        it.status = 3
                        RealmBackground.getSingleton().insertObjectSync(it)
                        RealmBackground.getSingleton().selectRecordAsJavaModel(RMAbstract::class.java, "abstractId",
                                it.abstractId)?.abstractContents?.ifContainThenRemove(it, "abstractId", it.abstractId)
                    }
                }
            }
        }
    }

    /**
     * Applies partner type records like the other type tables. Create and update are written as
     * sent with the current edition. Delete marks the stored type and clears linkOfPartnerType on
     * every partner linked to it.
     */
    fun savePartnerTypes(partnerTypes: RealmList<RMPartnerType>) {
        if(partnerTypes.isEmpty()) return

        var rmPartnerType: RMPartnerType?
        for(partnerType in partnerTypes) {
            partnerType.editionId = editionID
            when(partnerType.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(partnerType)
                }
                3 -> {
                    rmPartnerType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMPartnerType::class.java, "id", partnerType.id)
                    rmPartnerType?.let {
                        it.updatedAt = partnerType.updatedAt
                        it.status = 3
                    }
                    RealmBackground.getSingleton().fetchRealmResult(RMPartner::class.java, "linkOfPartnerType.id", partnerType.id).forEach {
                        it.linkOfPartnerType = null
                    }
                }
            }
        }
    }

    /**
     * Applies partner records. Create and update resolve the partner type and, when exhibitorId is
     * set, the exhibitor, then insert; a partner without exhibitorId keeps whatever exhibitor
     * value it arrived with. Delete marks the stored partner, found by partnerId, with status 3.
     */
    fun savePartners(partners: RealmList<RMPartner>) {
        if(partners.isEmpty()) return

        var rmPartner: RMPartner?
        for(partner in partners) {
            when(partner.status) {
                1, 2 -> {
                    partner.linkOfPartnerType = RealmBackground.getSingleton().selectRecordAsJavaModel(RMPartnerType::class.java, "id", partner.partnerTypeId)
                    partner.exhibitorId?.let {
                        partner.exhibitor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", it)
                    }
                    RealmBackground.getSingleton().insertObjectSync(partner)
                }
                3 -> {
                    rmPartner = RealmBackground.getSingleton().selectRecordAsJavaModel(RMPartner::class.java, "partnerId", partner.partnerId)
                    rmPartner?.let {
                        it.updatedAt = partner.updatedAt
                        it.status = 3
                    }
                }
            }
        }
    }

    /**
     * Applies the user's notes. Create and update are stamped with userRegistrationId and
     * inserted. Delete marks the stored note with status 3 and the server's updatedAt.
     */
    fun saveOfflineNotes(notes: List<RMNote>) {
        if(notes.isEmpty()) return

        var rmNote: RMNote?
        for(note in notes) {
            when(note.status) {
                1, 2 -> {
                    note.userId = userRegistrationId
                    RealmBackground.getSingleton().insertObjectSync(note)
                }
                3 -> {
                    rmNote = RealmBackground.getSingleton().selectRecordAsJavaModel(RMNote::class.java, "id", note.id)
                    rmNote?.let {
                        it.updatedAt = note.updatedAt
                        it.status = 3
                    }
                }
            }
        }
    }

    /**
     * Returns the store singleton, not this class; the companion's getInstance of the same name
     * returns this class's shared instance.
     */
    fun getInstance() : RealmBackground {
        return RealmBackground.getSingleton()
    }

    /**
     * Closes the store's realm only when no transaction is open and it is not already closed.
     */
    private fun closeRealm() {
        if (!RealmBackground.getSingleton().realm.isInTransaction && !RealmBackground.getSingleton().realm.isClosed) {
            RealmBackground.getSingleton().realm.close()
        }
    }

    /**
     * True when the list has no element whose id column equals the value; it runs a query on the
     * list rather than a loop.
     */
    private fun <T : RealmModel> RealmList<T>.isNotExist(columnValue: Int): Boolean {
        return this.where().equalTo("id", columnValue).count() == 0L
    }

    private fun <T : RealmModel> RealmList<T>.isNotExist(columnValue: Int, columnName: String, secondColumnValue: Int): Boolean {
        return this.where().equalTo("id", columnValue).count() == 0L
    }

    private fun <T : RealmModel> RealmList<T>.ifExistThenRemoveAndReAdd(columnValue: Int): Boolean {
        return this.where().equalTo("id", columnValue).count() == 0L
    }

    /**
     * Returns the first list element whose id equals the value, or null; updateLecture uses it to
     * remove a lecture from its old session.
     */
    private fun <T : RealmModel> RealmList<T>.selectDatafromRealmList(columnValue: Int): T? {
        return this.where().equalTo("id",columnValue).findFirst()
    }

    /**
     * String-keyed form of the id check, used for lead product ids.
     */
    private fun <T : RealmModel> RealmList<T>.isNotExist(columnValue: String): Boolean {
        return this.where().equalTo("id", columnValue).count() == 0L
    }

    /**
     * Checks a named integer column, such as productImageId or exhibitorProductId, and returns
     * true when no element matches.
     */
    private fun <T : RealmModel> RealmList<T>.isNotExist(columnName: String, columnValue: Int): Boolean {
        return this.where().equalTo(columnName, columnValue).count() == 0L
    }

    /**
     * String-column form of the check above.
     */
    private fun <T : RealmModel> RealmList<T>.isNotExist(columnName: String, columnValue: String): Boolean {
        return this.where().equalTo(columnName, columnValue).count() == 0L
    }

    /**
     * Calls the store's destroy and then the guarded close of its realm.
     */
    fun closeRealmInstance() {
        RealmBackground.getSingleton().destroy()
        closeRealm()
    }

    /**
     * Tears down the store's realm and clears the shared instance. The next companion getInstance
     * then builds a new one with editionID -1, userRegistrationId 0 and empty flag maps.
     */
    fun destroy()  {
        try {
            // An IllegalStateException from the teardown is caught, so the instance reference
            // below is still cleared.
            RealmBackground.getSingleton().destroyAndCloseRealm()
        } catch (e : IllegalStateException) {

        }
        ourInstance = null
    }

    /**
     * Applies the user's agenda entries for lectures, with no empty check. Each entry is stamped
     * with userRegistrationId first. Create and update copy the entry into the lecture's realm and
     * link it as lecture.agenda. Delete marks the stored entry with status 3 and unlinks it from
     * the lecture.
     */
    fun saveLecturesWithAgenda(agendas: List<RMAgenda>) {
        agendas.forEach { agenda ->
            agenda.userId = userRegistrationId
            when(agenda.status) {
                1, 2 -> {
                    // Only acts when the lecture is stored and reports a realm.
                    // copyToRealmOrUpdate returns the stored copy, which is what the lecture is
                    // linked to; like insertOrUpdate, it needs a write transaction open on that
                    // realm.
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMLecture::class.java, "id", agenda.lectureId)?.let { lecture ->
                        lecture.realm?.let { lecture.agenda = it.copyToRealmOrUpdate(agenda)
                            it.insertOrUpdate(lecture)
                        }
                    }
                }
                3 -> {
                    // The stored entry is found by lectureId and marked with status 3 and the
                    // server's updatedAt.
                    RealmBackground.getSingleton()
                        .selectRecordAsJavaModel(RMAgenda::class.java, "lectureId", agenda.lectureId)?.let {
                            it.status = 3
                            it.updatedAt = agenda.updatedAt
                            RealmBackground.getSingleton().insertObjectSync(it)
                        }
                    // The lecture's link is cleared even when no stored entry was found.
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMLecture::class.java, "id", agenda.lectureId)?.let {
                        it.agenda = null
                        RealmBackground.getSingleton().insertObjectSync(it)
                    }
                }
            }
        }
    }

    /**
     * Same pattern as saveLecturesWithAgenda, for sessions. The entry is copied into the session's
     * realm and linked as agendaSession. Delete marks the stored entry found by sessionId and
     * clears the session's link. The lambda names the fetched session lecture.
     */
    fun saveSessionsWithAgenda(agendaSessions: List<RMAgendaSession>) {
        agendaSessions.forEach { session ->
            session.userId = userRegistrationId
            when(session.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMSession::class.java, "id", session.sessionId)?.let { lecture ->
                        lecture.realm?.let { lecture.agendaSession = it.copyToRealmOrUpdate(session)
                            it.insertOrUpdate(lecture)
                        }
                    }
                }
                3 -> {
                    RealmBackground.getSingleton()
                        .selectRecordAsJavaModel(RMAgendaSession::class.java, "sessionId", session.sessionId)?.let {
                            it.status = 3
                            it.updatedAt = session.updatedAt
                            RealmBackground.getSingleton().insertObjectSync(it)
                        }
                    RealmBackground.getSingleton().selectRecordAsJavaModel(RMSession::class.java, "id", session.sessionId)?.let {
                        it.agendaSession = null
                        RealmBackground.getSingleton().insertObjectSync(it)
                    }
                }
            }
        }
    }

    /**
     * Same pattern for favorite exhibitors: the favorite is copied in and linked as the
     * exhibitor's favoriteExhibitor, and delete marks the stored favorite and clears that link.
     * updateExhibitor carries this link over when the exhibitor itself is rewritten.
     */
    fun saveFavoriteExhibitors(favoriteExhibitors: List<RMFavoriteExhibitor>) {
        favoriteExhibitors.forEach { exhibitor ->
            exhibitor.userId = userRegistrationId
            when(exhibitor.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMExhibitor::class.java, "exhibitorId", exhibitor.exhibitorId)?.let { lecture ->
                        lecture.realm?.let { lecture.favoriteExhibitor = it.copyToRealmOrUpdate(exhibitor)
                            it.insertOrUpdate(lecture)
                        }
                    }
                }
                3 -> {
                    RealmBackground.getSingleton()
                        .selectRecordAsJavaModel(RMFavoriteExhibitor::class.java, "exhibitorId", exhibitor.exhibitorId)?.let {
                            it.status = 3
                            it.updatedAt = exhibitor.updatedAt
                            RealmBackground.getSingleton().insertObjectSync(it)
                        }
                    RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java, "exhibitorId", exhibitor.exhibitorId)?.let {
                        it.favoriteExhibitor = null
                        RealmBackground.getSingleton().insertObjectSync(it)
                    }
                }
            }
        }
    }

    /**
     * Same pattern for favorite products, linked as the product's favoriteProduct; product updates
     * in saveProductsWithExhibitorsAndCategories keep this link.
     */
    fun saveFavoriteProducts(favoriteProducts: List<RMFavoriteProduct>) {
        favoriteProducts.forEach { product ->
            product.userId = userRegistrationId
            when(product.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMExhibitorProduct::class.java, "exhibitorProductId", product.exhibitorProductId)?.let { lecture ->
                        lecture.realm?.let { lecture.favoriteProduct = it.copyToRealmOrUpdate(product)
                            it.insertOrUpdate(lecture)
                        }
                    }
                }
                3 -> {
                    RealmBackground.getSingleton()
                        .selectRecordAsJavaModel(RMFavoriteProduct::class.java, "exhibitorProductId", product.exhibitorProductId)?.let {
                            it.status = 3
                            it.updatedAt = product.updatedAt
                            RealmBackground.getSingleton().insertObjectSync(it)
                        }
                    RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorProduct::class.java, "exhibitorProductId", product.exhibitorProductId)?.let {
                        it.favoriteProduct = null
                        RealmBackground.getSingleton().insertObjectSync(it)
                    }
                }
            }
        }
    }

    /**
     * Same pattern for favorite speakers, linked as the speaker's favoriteSpeaker and found by
     * speakerId on delete.
     */
    fun saveFavoriteSpeakers(favoriteSpeakers: List<RMFavoriteSpeaker>) {
        favoriteSpeakers.forEach { speaker ->
            speaker.userId = userRegistrationId
            when(speaker.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMSpeaker::class.java, "id", speaker.speakerId)?.let { lecture ->
                        lecture.realm?.let { lecture.favoriteSpeaker = it.copyToRealmOrUpdate(speaker)
                            it.insertOrUpdate(lecture)
                        }
                    }
                }
                3 -> {
                    RealmBackground.getSingleton()
                        .selectRecordAsJavaModel(RMFavoriteSpeaker::class.java, "speakerId", speaker.speakerId)?.let {
                            it.status = 3
                            it.updatedAt = speaker.updatedAt
                            RealmBackground.getSingleton().insertObjectSync(it)
                        }
                    RealmBackground.getSingleton().selectRecordAsJavaModel(RMSpeaker::class.java, "id", speaker.speakerId)?.let {
                        it.favoriteSpeaker = null
                        RealmBackground.getSingleton().insertObjectSync(it)
                    }
                }
            }
        }
    }

    /**
     * Applies voting subjects. Create inserts the subject as sent. Update keeps local state from
     * the stored subject: its accessFlag when the access code is unchanged, and the stored
     * questions for this subject appended to the incoming votingQuestions. Delete writes back a
     * copy of the stored subject with status 3 and the server's updatedAt.
     */
    fun saveSubjects(subjects: List<RMVotingSubject>) {

        subjects.forEach {  subject ->
            when(subject.status) {

                1 -> {
                    RealmBackground.getSingleton().insertObjectSync(subject)

                }

                2 -> {
                        // Questions are fetched before the subject is rewritten and are only
                        // attached when a stored subject exists.
                        val votingQuestionsList = RealmBackground.getSingleton().fetchRealmResults(RMVotingQuestion::class.java, "subjectId", subject.id)
                        val oldVotingSubject = RealmBackground.getSingleton().selectRecordAsCopy(
                                RMVotingSubject::class.java ,
                                "id" , subject.id)
                        oldVotingSubject?.apply {
                            // Example: stored and incoming subjects with the same access code keep
                            // the stored accessFlag; a changed code keeps the flag that arrived
                            // with the record.
                            if(subject.accessCode == oldVotingSubject.accessCode)
                                subject.accessFlag = oldVotingSubject.accessFlag
                            subject.votingQuestions.addAll(votingQuestionsList)
                        }
                        RealmBackground.getSingleton().insertObjectSync(subject)
                }

                3 -> {
                        RealmBackground.getSingleton().selectRecordAsCopy(
                                RMVotingSubject::class.java ,
                                "id" , subject.id
                        )?.apply {
                            updatedAt = subject.updatedAt
                            status = 3
                            RealmBackground.getSingleton()?.insertObjectSync(this)
                        }
                }
            }
        }
    }

    /**
     * Applies voting categories. Create and update add the category to its subject's categories
     * when no entry has the same id, but only when userCategoryId is not UN_DEFINED; the category
     * itself is inserted in both cases. Delete removes the category from the subject's list by id,
     * writes the subject, then marks a copy of the stored category with status 3.
     */
    fun saveVotingCategory(categories: List<RMVotingCategory>  , userCategoryId : Int ) {
         categories.forEach { category ->
            Log.d("VotingSubject" , "Category: ${category.subjectId}  regCatId=${category.registrationCategoryId}")
            when(category.status) {

                1 , 2 -> {

                        if(userCategoryId != UN_DEFINED) {
                            RealmBackground.getSingleton().selectRecordAsJavaModel(
                                    RMVotingSubject::class.java ,
                                    "id" , category.subjectId
                            )?.apply {
                                this.categories?.let { subjectCategories ->
                                    if(!subjectCategories.any{ it.id == category.id})
                                         subjectCategories.add(category)
                                }

                            }
                        }
                        RealmBackground.getSingleton().insertObjectSync(category)
                }

                3 -> {

                        RealmBackground.getSingleton().selectRecordAsJavaModel(
                                        RMVotingSubject::class.java ,
                                        "id" , category.subjectId
                            )?.apply {

                                this.categories?.removeIf {
                                        it.id == category.id}
                            }?.apply {
                                RealmBackground.getSingleton()?.insertObjectSync(this)
                            }


                        RealmBackground.getSingleton().selectRecordAsCopy(
                                    RMVotingCategory::class.java ,
                                    "id" , category.id
                            )?.apply {
                                updatedAt = category.updatedAt
                                status = 3
                                RealmBackground.getSingleton()?.insertObjectSync(this)
                            }

                }
            }
        }
    }

    /**
     * Applies voting questions. Create and update append the question to its subject's
     * votingQuestions when the subject is stored, without a presence check, and insert it. Delete
     * writes back a copy of the stored question marked with status 3.
     */
    fun saveQuestionWithSubject(questions: List<RMVotingQuestion>) {
        questions.forEach {  question ->
            when(question.status) {

                1 , 2 -> {

                        RealmBackground.getSingleton().selectRecordAsJavaModel(
                                RMVotingSubject::class.java ,
                                "id" , question.subjectId
                        )?.apply {
                            votingQuestions?.add(question)
                        }
                        RealmBackground.getSingleton().insertObjectSync(question)
                }

                3 -> {
                        RealmBackground.getSingleton().selectRecordAsCopy(
                                RMVotingQuestion::class.java ,
                                "id" , question.id
                        )?.apply {
                            updatedAt = question.updatedAt
                            status = 3
                            RealmBackground.getSingleton()?.insertObjectSync(this)
                        }
                }
            }
        }
    }

    /**
     * Applies voting options together with their question link. perBatchCounts is filled from
     * answersCountPerBatch through getString and set empty when that is null. Create appends the
     * option to its question. Update first copies the stored option's answers onto the incoming
     * option, then appends the option to its question only when no option with that id is listed.
     * Delete writes back a marked copy.
     */
    fun saveOptionWithQuestions(options: List<RMVotingOption>) {
        options.forEach {  option ->
            when(option.status) {

                1 -> {
                    val question = RealmBackground.getSingleton().selectRecordAsJavaModel(
                                        RMVotingQuestion::class.java,
                                        "id", option.questionId)
                    option.perBatchCounts = option.answersCountPerBatch?.getString() ?: ""
                    question?.apply {
                        votingOptions?.add(option)
                    }
                    RealmBackground.getSingleton().insertObjectSync(option)
                }

                2 -> {
                        RealmBackground.getSingleton().selectRecordAsCopy(
                            RMVotingOption::class.java ,
                            "id" , option.id
                        )?.apply {
                            // Inside apply, votingAnswer is the stored copy's list; it is added to
                            // the incoming option's list so the answers saved locally survive the
                            // insert below.
                            option.votingAnswer.addAll(votingAnswer)
                        }
                        option.perBatchCounts = option.answersCountPerBatch?.getString() ?: ""
                        RealmBackground.getSingleton().selectRecordAsJavaModel(
                                RMVotingQuestion::class.java ,
                                "id" , option.questionId
                        )?.apply {
                            if(votingOptions.isNotExist("id", option.id))
                                votingOptions?.add(option)
                        }
                        RealmBackground.getSingleton().insertObjectSync(option)
                }
                3 -> {
                        RealmBackground.getSingleton().selectRecordAsCopy(
                                RMVotingOption::class.java ,
                                "id" , option.id
                        )?.apply {
                            updatedAt = option.updatedAt
                            status = 3
                            RealmBackground.getSingleton()?.insertObjectSync(this)
                        }
                }
            }


        }
    }

    /**
     * Applies floor plans. Create and update fill the incoming plan's linkedExhibitor with every
     * stored exhibitor whose floorPlanId matches, then insert it. saveExhibitorFloorPlanRelation
     * covers the other order, linking exhibitors saved after their floor plan. Delete writes back
     * a marked copy.
     */
    fun saveFloorPlanWithExhibitor(floorPlans: List<RMFloorPlan>) {
        floorPlans.forEach { floorPlan ->
            when(floorPlan.status) {

                1 , 2 -> {
                        val exhibitors : RealmResults<RMExhibitor> = RealmBackground.getSingleton().fetchRealmResults(RMExhibitor::class.java ,
                                "floorPlanId" , floorPlan.floorPlanId)
                        if(exhibitors.size > 0) {
                            floorPlan.linkedExhibitor?.addAll(exhibitors)
                        }
                        RealmBackground.getSingleton().insertObjectSync(floorPlan)
                }

                3 -> {
                        RealmBackground.getSingleton().selectRecordAsCopy(
                            RMFloorPlan::class.java ,
                            "floorPlanId" , floorPlan.floorPlanId
                        )?.apply {
                            updatedAt = floorPlan.updatedAt
                            status = 3
                            RealmBackground.getSingleton()?.insertObjectSync(this)
                        }
                }
            }
        }
    }

    /**
     * Applies voting answers. When the answer's option is stored, the answer takes the option's
     * questionId, the option's answerId is set to this answer's id and the answer is appended to
     * the option's votingAnswer. The answer is inserted either way. Delete writes back a marked
     * copy.
     */
    fun saveAnswersWithQuestionId(answers: List<RMVotingAnswer>) {
        answers.forEach { answer ->
            when(answer.status) {

                1 , 2 -> {
                        RealmBackground.getSingleton().selectRecordAsJavaModel(
                            RMVotingOption::class.java,
                            "id", answer.optionId)?.apply {
                            answer.questionId = this.questionId
                            // Unqualified inside apply, so this assigns the option's answerId, not
                            // the answer's.
                            answerId = answer.id
                            votingAnswer.add(answer)
                        }



                    RealmBackground.getSingleton().insertObjectSync(answer)
                }

                3 -> {
                        RealmBackground.getSingleton().selectRecordAsCopy(
                            RMVotingAnswer::class.java ,
                            "id" , answer.id
                        )?.apply {
                            updatedAt = answer.updatedAt
                            status = 3
                            RealmBackground.getSingleton()?.insertObjectSync(this)
                        }
                }
            }
        }
    }

    /**
     * Applies ads and records what changed in adsReloadMap, which is reset for each non-empty
     * batch. Create and update are inserted as sent; delete writes back a marked copy of the
     * stored ad when one exists.
     */
    fun saveAds(ads: List<RMAds>) {
        if(ads.isEmpty()) return

        this.adsReloadMap["Ads"] = HashMap()
        for(realmAds in ads) {
            when(realmAds.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(realmAds)
                    // Updates are also recorded under key 1, so the map does not tell a create
                    // from an update.
                    this.adsReloadMap["Ads"]?.put(1, true)
                }

                3 -> {
                    RealmBackground.getSingleton().selectRecordAsCopy(RMAds::class.java, "id", realmAds.id)?.let {

                        this.adsReloadMap["Ads"]?.put(3, true)
                        it.updatedAt = realmAds.updatedAt
                        it.status = 3
                        RealmBackground.getSingleton()?.insertObjectSync(it)
                    } ?: run {
                        // A delete for an ad that is not stored still sets 3 to true.
                        this.adsReloadMap["Ads"]?.put(3, true)
                    }
                }
            }
        }
    }

    /**
     * Applies notifications the same way saveAds handles ads, recording in notificationBadgeMap
     * under Notification: 1 for any create or update, and 3 for any delete, including deletes of
     * records that are not stored.
     */
    fun saveNotifications(notifications: List<RMNotification>) {
        if(notifications.isEmpty()) return
        this.notificationBadgeMap["Notification"] = HashMap()
        for(notification in notifications) {
            when(notification.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(notification)
                    this.notificationBadgeMap["Notification"]?.put(1, true)
                }
                3 -> {
                    RealmBackground.getSingleton().selectRecordAsCopy(RMNotification::class.java, "id", notification.id)?.let {
                        this.notificationBadgeMap["Notification"]?.put(3, true)
                        it.updatedAt = notification.updatedAt
                        it.status = 3
                        RealmBackground.getSingleton()?.insertObjectSync(it)
                    } ?: run {
                        this.notificationBadgeMap["Notification"]?.put(3, true)
                    }
                }
            }
        }
    }

    /**
     * Applies voting options without touching their questions. Create and update are inserted as
     * sent, with no perBatchCounts conversion or answer carry-over; delete writes back a marked
     * copy.
     */
    fun saveOptionsWithQuestionIds(options: List<RMVotingOption>) {
        options.forEach {  option ->
            when(option.status) {
                1 , 2 -> {
                    RealmBackground.getSingleton().insertObjectSync(option)
                }

                3 -> {
                        RealmBackground.getSingleton().selectRecordAsCopy(
                                RMVotingOption::class.java ,
                                "id" , option.id
                        )?.apply {
                            updatedAt = option.updatedAt
                            status = 3
                            RealmBackground.getSingleton()?.insertObjectSync(this)
                        }
                }
            }
        }
    }

    /**
     * Rebuilds the derived RMItemBased rows of an edition from scratch. All rows of that edition
     * are deleted first. Then one row is built per item returned by fetchActiveRealmResults for
     * status 3, holding the distinct speaker ids of the item's sessions and of those sessions'
     * lectures. It reads the stored item, session and lecture links, so its lists are complete
     * only after those records and their relations are saved. It uses the editionId argument, not
     * editionID.
     */
    fun saveItemBasedSessionLecturesRelation(editionId: Int) {
        RealmBackground.getSingleton().deleteRealmTable(RMItemBased::class.java, "editionId", editionId)
        RealmBackground.getSingleton().fetchActiveRealmResults(RMItem::class.java, "status", 3).forEach { item ->
            RMItemBased().apply {
                this.id = item.id
                this.editionId = editionId
                // Example: sessions with speakers 4, 5 and 5, 6 give sessionSpeakerIds 4, 5, 6;
                // the contains checks keep each id once, in first-seen order.
                item.sessions.forEach {session ->
                    session.speakers.forEach {
                        if(!this.sessionSpeakerIds.contains(it.id))
                            this.sessionSpeakerIds.add(it.id)
                    }
                    // Lecture speakers are gathered through each session's lecturesList, so a
                    // lecture not linked to one of the item's sessions contributes nothing.
                    session.lecturesList.forEach { lecture ->
                        lecture.speakers.forEach {
                            if(!this.lectureSpeakerIds.contains(it.id))
                                this.lectureSpeakerIds.add(it.id)
                        }
                    }
                }
                RealmBackground.getSingleton().insertObjectSync(this)
            }
        }
    }

    /**
     * Applies exhibitor brochures, with no empty check, and keeps the exhibitor's exBrochureList
     * in step. Create appends the brochure. Update removes any entry with the same id and appends
     * the incoming brochure, so the list holds the new version once. Delete soft-deletes the
     * stored brochure and removes it from the list.
     */
    fun saveExhibitorBrochures(brochures: RealmList<RMExhibitorBrochure>) {
        brochures.forEach { brochure ->
            brochure.editionId = editionID
            when(brochure.status) {
                1 -> {
                    val exhibitor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java,
                            "exhibitorId", brochure.exhibitorId)
                    exhibitor?.exBrochureList?.add(brochure)
                    RealmBackground.getSingleton().insertObjectSync(brochure)
                }
                2 -> {
                    val exhibitor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java,
                            "exhibitorId", brochure.exhibitorId)
                    exhibitor?.exBrochureList?.ifContainThenRemove("id", brochure.id)
                    exhibitor?.exBrochureList?.add(brochure)
                    RealmBackground.getSingleton().insertObjectSync(brochure)
                }
                3 -> {
                    val realmBrochure = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitorBrochure::class.java,
                            "id", brochure.id)
                    if(realmBrochure != null) {
                        realmBrochure.updatedAt = brochure.updatedAt
                        realmBrochure.status = 3
                        RealmBackground.getSingleton().insertObjectSync(realmBrochure)
                        val exhibitor = RealmBackground.getSingleton().selectRecordAsJavaModel(RMExhibitor::class.java,
                                "exhibitorId", realmBrochure.exhibitorId)
                        exhibitor?.exBrochureList?.ifContainThenRemove(realmBrochure, "id", realmBrochure.id)
                    }
                }
            }
        }
    }

    /**
     * Applies the user's bag entries, which share their id with a brochure. Create and update copy
     * the entry into the brochure's realm and link it as brochure.myBag; delete marks the stored
     * entry and clears that link.
     */
    fun saveMyBags(bags: List<RMMyBag>) {
        bags.forEach { myBag ->
            myBag.userId = userRegistrationId
            when(myBag.status) {
                1, 2 -> {
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMExhibitorBrochure::class.java, "id", myBag.id)?.let { brochure ->
                        brochure.realm?.let { brochure.myBag = it.copyToRealmOrUpdate(myBag)
                            it.insertOrUpdate(brochure)
                        }
                    }
                }
                3 -> {
                    RealmBackground.getSingleton()
                        .selectRecordAsJavaModel(RMMyBag::class.java, "id", myBag.id)?.let {
                            it.updatedAt = myBag.updatedAt
                            it.status = 3
                            RealmBackground.getSingleton().insertObjectSync(it)
                        }
                    RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMExhibitorBrochure::class.java, "id", myBag.id)?.let {
                        it.myBag = null
                        RealmBackground.getSingleton().insertObjectSync(it)
                    }
                }
            }
        }
    }

    /**
     * Applies the user's CME session records. Each created or updated record is linked to its
     * stored session, and the link is null when that session is absent. Delete marks the stored
     * record, clears its session link and writes it.
     */
    fun saveCMESessions(cmeSessions: List<RMCmeSession>) {
        cmeSessions.forEach { cmeSession ->
            cmeSession.userId = userRegistrationId
            when(cmeSession.status) {
                1, 2 -> {
                    cmeSession.session = RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMSession::class.java, "id", cmeSession.sessionId)
                    RealmBackground.getSingleton().insertObjectSync(cmeSession)
                }
                3 -> {
                    RealmBackground.getSingleton()
                        .selectRecordAsJavaModel(RMCmeSession::class.java, "id", cmeSession.id)?.let {
                            it.updatedAt = cmeSession.updatedAt
                            it.status = 3
                            it.session = null
                            RealmBackground.getSingleton().insertObjectSync(it)
                        }
                }
            }
        }
    }

    /**
     * Same for CME lecture records: each is linked to its stored lecture, and the link is cleared
     * on delete.
     */
    fun saveCMELectures(cmeLectures: List<RMCmeLecture>) {
        cmeLectures.forEach { cmeLecture ->
            cmeLecture.userId = userRegistrationId
            Log.d("CMELEcture",cmeLecture.lectureId.toString())
            when(cmeLecture.status) {
                1, 2 -> {
                    cmeLecture.lecture = RealmBackground.getSingleton().selectRecordAsJavaModel(
                        RMLecture::class.java, "id", cmeLecture.lectureId)
                    RealmBackground.getSingleton().insertObjectSync(cmeLecture)
                }
                3 -> {
                    val realmCmeLecture = RealmBackground.getSingleton()
                            .selectRecordAsJavaModel(RMCmeLecture::class.java, "id", cmeLecture.id)
                    if (realmCmeLecture != null) {
                        realmCmeLecture.updatedAt = cmeLecture.updatedAt
                        realmCmeLecture.status = 3
                        realmCmeLecture.lecture = null
                        RealmBackground.getSingleton().insertObjectSync(realmCmeLecture)
                    }
                }
            }
        }
    }

    private fun saveLectureTrackRelation(trackId: Int, lectureId: Int) {

    }

    fun saveCategoriesWithSponsors(categories: RealmList<RMSponsorCategory>) {

    }

    fun saveSponsors(sponsors: RealmList<RMSponsor>) {

    }

    /**
     * Holds the shared instance used through getInstance; destroy sets it back to null.
     */
    companion object {

        private var ourInstance : SaveResponseBackgroundThread? = null

        /**
         * Creates the instance on the first call and returns the same one afterwards until destroy
         * clears it. The flag maps and ids live on that instance, so callers reading them must use
         * the instance that saved the batch.
         */
        fun getInstance() : SaveResponseBackgroundThread {
            if(ourInstance == null) {
                ourInstance = SaveResponseBackgroundThread()
            }
            return ourInstance!!
        }
    }

    /**
     * Log tag for this class's debug lines.
     */
    private val TAG = "SaveResponseBackgroundT"
}
