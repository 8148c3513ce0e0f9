/*
 * Serves product data to the product screens by reading a local SQLite database and a Realm store,
 * and by calling the remote API for every change. Methods that run on a new Thread report back by
 * filling a Message whose Bundle carries a "SUCCESS" flag, a "MESSAGE" text and sometimes a
 * "response_code", and then posting it to the caller's Handler. Other methods return their data
 * directly or hand it to a callback object. Listing methods fetch products from Realm, and the
 * section builders group a sorted list into ProductSection headers keyed by their position in a
 * list that mixes headers and rows. Add, update, publish-status and delete calls send the change
 * to the server first and only then mirror it into Realm, where a product is linked into its
 * category's and its exhibitor's lists.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Base64
import android.util.Log
import android.util.SparseArray

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.db.RealmBackground
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.product.DeleteProductResponse
import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import com.dalnobex.event.dao.model.product.ProdStatusResponse
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.remote.ExhibitorDownload
import com.dalnobex.event.dao.remote.FavoriteProductDownload
import com.dalnobex.event.dao.remote.ProductCategoryDownload
import com.dalnobex.event.dao.remote.ProductDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.IPassSectionsRealmListWithBackLinked
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.helper.mvp.PassSectionsRealmListWithBackLink
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.api.ApiV2Methods
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductCategory
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMProductImage
import com.dalnobex.event.ui.product.create.AddProductDetail
import com.dalnobex.event.ui.product.create.AddProductResponse
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.ServiceValidationUtil

import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.util.HashSet
import java.util.Locale

import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Takes its SQLite handle and preferences from the data manager once, at construction, so every
 * query here uses the database object the manager held at that moment.
 */
class ProductDao(val dataManager: IDataManager) {
    private val db: SQLiteDatabase = dataManager.sqLiteDatabase
    private val appPreferences: AppPreferences = dataManager.appPreferenceManager

    /**
     * Set by the private getProductDetail to the record it last looked up, or to null when that
     * lookup found nothing.
     */
    var productDetail: RMExhibitorProduct? = null

    /**
     * Refreshes product categories from the server when online, then always answers from the local
     * table, so the caller still gets cached categories after a failed download. On success
     * message.obj holds one MasterData per category and "SUCCESS" is true. On failure message.what
     * carries the status code and "MESSAGE" carries the error text.
     */
    fun getMasterProductCategories(appEditionId: Int, handler: Handler) {
        Thread {

            // obtainMessage ties the message to this handler, and the Bundle is attached before it
            // is filled, so every later put lands in the posted message.
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            val defaultErrorMessage =
                dataManager.getStringRes(R.string.failed_to_download)
            try {
                if (dataManager.isNetworkConnected) {
                    // The download runs only with a network connection; offline, the method goes
                    // straight to the local table.
                    ApiDownloadManager(dataManager)
                        .syncData(ProductCategoryDownload::class.java)
                }
            } catch (e: Exception) {
                // An unauthorized response ends the thread at once, with only the status code in
                // message.what. Any other download error is dropped here, and the local table
                // decides the outcome.
                if (e is WebServiceException && e.isUnAuthorized) {
                    message.what = e.statusCode
                    handler.sendMessage(message)
                    return@Thread
                }
            }

            try {

                val productCategoryList = getMasterProductCategories(appEditionId)

                // An empty table is turned into a server-error exception so that it takes the same
                // reporting path as a failed read in the catch below.
                if (productCategoryList.isEmpty()) {
                    throw WebServiceException(
                        dataManager.getStringRes(R.string.no_product_cat),
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }

                // Status 1 maps to the enabled flag of each MasterData; any other status value
                // gives false.
                message.obj = productCategoryList.map {
                    MasterData(
                        it.productCategoryId,
                        it.name,
                        it.status == 1
                    )
                }
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                // The exception is passed together with the download-failed text and HTTP 500 as
                // defaults, and the resulting WebServiceException supplies the code and text that
                // are reported.
                val webServiceException: WebServiceException =
                    ServiceValidationUtil.validateDownloadException(
                        e, defaultErrorMessage, HttpURLConnection.HTTP_INTERNAL_ERROR
                    )

                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }

            handler.sendMessage(message)
        }.start()
    }

    /**
     * Reads every category row of the edition in case-insensitive name order and builds each entry
     * with ProductCategoryDetail.parseCursorDetail. When no row matches, the list comes back
     * empty.
     */
    private fun getMasterProductCategories(appEditionId: Int): List<ProductCategoryDetail> {
        val productCategoryList = mutableListOf<ProductCategoryDetail>()

        val sql = "SELECT * FROM product_categories " +
                " WHERE app_edition_id = $appEditionId" +
                " ORDER BY pc_name COLLATE NOCASE ASC"

        val cursor = db.rawQuery(sql, null)
        // moveToFirst returns false on an empty result, so the loop is skipped and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                productCategoryList.add(
                    ProductCategoryDetail().parseCursorDetail(
                        cursor
                    )
                )
                cursor.moveToNext()
            }
        }
        cursor.close()

        return productCategoryList
    }


    /**
     * Syncs exhibitors, favorites, products and categories when online and either a refresh is
     * asked for or the edition has no product rows yet. It then returns per-category counts of
     * approved public products from SQLite. A download error is kept and only surfaces if the
     * local result is empty. Otherwise the cached list is returned with "SUCCESS" true, while
     * "MESSAGE" and "response_code" still describe the failed download.
     */
    fun getProductCategoryList(refresh: Boolean, handler: Handler) {
        Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle

            // Stays 0 if reading the active edition id throws, and the local query below then
            // looks up edition 0.
            var appEditionId = 0
            var caughtException: Exception? = null

            try {
                appEditionId = appPreferences.activeAppEditionId

                // Counts only the active edition's products. For example, with refresh false and a
                // count of 0, an online device still downloads; with a count of 12 it downloads
                // only when refresh is true.
                val totalProducts =
                    DatabaseUtils.longForQuery(
                        db,
                        "SELECT COUNT(prod_product_id) FROM product " +
                                " WHERE app_edition_id = $appEditionId",
                        null
                    ).toInt()

                if (dataManager.isNetworkConnected && (refresh
                            || totalProducts <= 0)
                ) {
                    // Exhibitors are synced together with products because the category query
                    // below joins product rows to exhibitor rows of the same edition.
                    ApiDownloadManager(dataManager).syncData(
                        ExhibitorDownload::class.java,
                        FavoriteProductDownload::class.java,
                        ProductDownload::class.java,
                        ProductCategoryDownload::class.java
                    )
                }
            } catch (e: Exception) {
                caughtException = e
                bundle.putString("MESSAGE", e.message)

                // A WebServiceException puts its code under "response_code". Unauthorized errors
                // post right away, without reaching the local read.
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                    if (e.isUnAuthorized) {
                        handler.sendMessage(message)
                        return@Thread
                    }
                }
            }


            try {

                // Status 1 lists the public products only
                val productCategoryList = getProductCategoryList(
                    appEditionId,
                    1
                )

                // fails to download product from server
                if (productCategoryList.isEmpty()) {
                    // Rethrowing the saved download error lets the catch below report it. With no
                    // saved error, an empty list is still reported as a success.
                    if (caughtException != null) throw caughtException
                }

                message.obj = productCategoryList
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                }
            }

            handler.sendMessage(message)
        }.start()
    }

    /**
     * Groups the approved products of an edition by category and counts the products in each
     * group. The inner join to exhibitors leaves out any product that has no exhibitor row in the
     * same edition. A status outside 0 to 2 throws IllegalArgumentException before any query runs.
     */
    private fun getProductCategoryList(
        appEditionId: Int,
        productStatusId: Int
    ): List<ProductCategoryDetail> {

        val productCategoryList = mutableListOf<ProductCategoryDetail>()

        var sql = "SELECT prod_category_id, prod_category, " +
                "        COUNT(P.prod_category) AS totalCount " +
                " FROM product P " +
                "   INNER JOIN exhibitor E ON E.ex_exhibitor_id = P.prod_exhibitor_id " +
                "       AND E.app_edition_id = P.app_edition_id " +
                " WHERE P.app_edition_id = $appEditionId " +
                " AND P.prod_approved = 1 "

        // 0 and 1 filter by publish status, 2 takes every status
        val cursor = when (productStatusId) {
            // The status filter is appended before GROUP BY because SQL needs every WHERE
            // condition ahead of the grouping clause; status 1, for example, adds "AND
            // P.prod_status = 1".
            0, 1 -> {
                sql += " AND P.prod_status = $productStatusId "
                sql += " GROUP BY P.prod_category "
                db.rawQuery(sql, null)
            }
            2 -> {
                sql += " GROUP BY P.prod_category "
                db.rawQuery(sql, null)
            }
            else -> {
                throw IllegalArgumentException("Invalid status Id")
            }
        }



        // Columns are read by name, so the totalCount alias in the SELECT must keep this spelling
        // or getColumnIndexOrThrow throws.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val prodCategoryDetail = ProductCategoryDetail()
                prodCategoryDetail.productCategoryId =
                    cursor.getInt(cursor.getColumnIndexOrThrow("prod_category_id"))
                prodCategoryDetail.name =
                    cursor.getString(cursor.getColumnIndexOrThrow("prod_category"))
                prodCategoryDetail.totalProdCount =
                    cursor.getInt(cursor.getColumnIndexOrThrow("totalCount"))
                productCategoryList.add(prodCategoryDetail)
                cursor.moveToNext()
            }
        }
        cursor.close()

        return productCategoryList
    }


    /**
     * Delegates to the private three-argument overload, which chooses the Realm sort keys from
     * sortByType.
     */
    fun getProductListByCategory(
        editionId: Int,
        categoryId: Int,
        sortByType: Int,
        refresh: Boolean
    ): List<RMExhibitorProduct> {
        return getProductListByCategory(editionId, categoryId, sortByType)

    }

    /**
     * Chooses a section builder from the menu id in sortByType; an unknown id yields an empty
     * SparseArray. The alphabet, exhibitor and product-category builders cast the passed list to
     * MutableList and sort it in place, so the caller's list order changes along with the returned
     * headers.
     */
    fun getSectionsData(
        productCategoryDetails: List<RMExhibitorProduct>,
        sortByType: Int,
        refresh: Boolean
    ): SparseArray<ProductSection> {
        return when (sortByType) {
            R.id.sort_by_alphabet -> {
                getAlphabetSortBy(productCategoryDetails)
            }
            R.id.sort_by_exhibitor -> {
                getExhibitorSortBy(productCategoryDetails)
            }
            R.id.sort_by_product_category -> {
                getProductCategoryBased(productCategoryDetails)
            }
            R.id.sort_by_type -> {
                getRecommendedSections(productCategoryDetails)
            }
            else -> {
                SparseArray()
            }
        }
    }

    /**
     * Builds one header per product-type name and relies on the list already being ordered by
     * type, as the sort_by_type query orders it. Products with no type share the "Other" section.
     * A header's sectionedPosition is its first row index plus the number of headers before it, so
     * headers and rows interleave. For types A, A, B, header A sits at 0 and header B at 2 + 1 =
     * 3.
     */
    private fun getRecommendedSections(products: List<RMExhibitorProduct>): SparseArray<ProductSection> {
        val sparseArray = SparseArray<ProductSection>()
        val nameSet = HashSet<String>()
        var productCountForSection = 0
        var sectionCount = 0
        var section: ProductSection? = null

        for (index in products.indices) {
            var product = products[index]
            val typeName: String = product.linkOfProductType?.name ?: "Other"

            // HashSet.add returns false for a name seen before. A name that comes back after
            // another type therefore only raises the count of the section that is currently open
            // and does not start a new one.
            if (nameSet.add(typeName)) {
                section = ProductSection(index, typeName, 1)
                // Only the first product of each type supplies the header image.
                section.imageUrl = product.linkOfProductType?.image
                section.sectionedPosition = section.firstPosition + sectionCount
                sparseArray.append(section.sectionedPosition, section)
                sectionCount++
                productCountForSection = 1
            } else {
                productCountForSection++
                section?.count = productCountForSection
            }
        }
        return sparseArray
    }

    /**
     * Sorts the list in place by the name of each product's last category, with null names last,
     * and then opens a section whenever a new name appears. Products without a category come last
     * and are grouped under "Other". With sorted names A, B, B, C, the headers land at 0, 1 + 1 =
     * 2 and 3 + 2 = 5.
     */
    private fun getProductCategoryBased(products: List<RMExhibitorProduct>): SparseArray<ProductSection> {
        val comparator: Comparator<String?> = nullsLast(naturalOrder())
        (products as MutableList<RMExhibitorProduct?>?)!!.sortWith { first, second ->
            comparator.compare(
                first?.exProductsCategoriesList?.lastOrNull()?.name,
                second?.exProductsCategoriesList?.lastOrNull()?.name
            )
        }

        val sparseArray = SparseArray<ProductSection>()
        val nameSet = HashSet<String>()
        var productCountForSection = 0
        var sectionCount = 0
        var section: ProductSection? = null
        for (index in products.indices) {
            val product = products[index]
            val categoryName: String =
                product.exProductsCategoriesList?.lastOrNull()?.name ?: "Other"
            if (nameSet.add(categoryName)) {
                section = ProductSection(index, categoryName, 1)
                section.sectionedPosition = section.firstPosition + sectionCount
                sparseArray.append(section.sectionedPosition, section)
                sectionCount++
                productCountForSection = 1
            } else {
                productCountForSection++
                section?.count = productCountForSection
            }
        }
        return sparseArray
    }

    /**
     * Fetches the edition's approved products whose exhibitorList publish value is 1. categoryId
     * -1 means all categories; any other value narrows the result to that productCategoryId.
     * sortByType picks the Realm sort keys: type order then name, category name then name, or name
     * alone.
     */
    private fun getProductListByCategory(
        appEditionId: Int,
        categoryId: Int = 0,
        sortByType: Int
    ): List<RMExhibitorProduct> {
            // This branch matches sort_by_category, which is a different id from the
            // sort_by_product_category id handled by getSectionsData. Every other id, including
            // sort_by_alphabet and sort_by_exhibitor, falls to the name-only order.
            when (sortByType) {
                R.id.sort_by_type -> {

                    return if (categoryId == -1) {
                        RealmSingleton.fetchRealmListWithBackLinkWithSort(
                            RMExhibitorProduct::class.java,
                            arrayOf("editionId", "approved", "exhibitorList.publish"),
                            arrayOf(appEditionId, 1, 1),
                            arrayOf("linkOfProductType.order", "name"),
                            arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                        )
                    } else {
                        RealmSingleton.fetchRealmListWithBackLinkQuery(
                            RMExhibitorProduct::class.java,
                            arrayOf(
                                "editionId",
                                "productCategoryId",
                                "approved",
                                "exhibitorList.publish"
                            ),
                            arrayOf(appEditionId, categoryId, 1, 1),
                            arrayOf("linkOfProductType.order", "name"),
                            arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                        )
                    }
                }
                R.id.sort_by_category -> {
                    return if (categoryId == -1) {
                        RealmSingleton.fetchRealmListWithBackLinkWithSort(
                            RMExhibitorProduct::class.java,
                            arrayOf("editionId", "approved", "exhibitorList.publish"),
                            arrayOf(appEditionId, 1, 1),
                            arrayOf("exProductsCategoriesList.name", "name"),
                            arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                        )
                    } else {
                        RealmSingleton.fetchRealmListWithBackLinkQuery(
                            RMExhibitorProduct::class.java,
                            arrayOf(
                                "editionId",
                                "productCategoryId",
                                "approved",
                                "exhibitorList.publish"
                            ),
                            arrayOf(appEditionId, categoryId, 1, 1),
                            arrayOf("exProductsCategoriesList.name", "name"),
                            arrayOf(Sort.ASCENDING, Sort.ASCENDING)
                        )
                    }
                }
                else -> {
                    return if (categoryId == -1) {
                        RealmSingleton.fetchRealmListWithBackLinkWithSort(
                            RMExhibitorProduct::class.java,
                            arrayOf("editionId", "approved", "exhibitorList.publish"),
                            arrayOf(appEditionId, 1, 1),
                            arrayOf("name"),
                            arrayOf(Sort.ASCENDING)
                        )
                    } else {
                        RealmSingleton.fetchRealmListWithBackLinkQuery(
                            RMExhibitorProduct::class.java,
                            arrayOf(
                                "editionId",
                                "productCategoryId",
                                "approved",
                                "exhibitorList.publish"
                            ),
                            arrayOf(appEditionId, categoryId, 1, 1),
                            arrayOf("name"),
                            arrayOf(Sort.ASCENDING)
                        )
                    }
                }
            }
    }

    private fun getProductListByCategory(
        appEditionId: Int,
        categoryId: Int
    ): List<RMExhibitorProduct> {
        val dbRealm = RealmList<RMExhibitorProduct>()
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            realm!!.executeTransaction { transactionRealm ->
                val list = realm!!.where(RMExhibitorProduct::class.java)
                    .equalTo("editionId", appEditionId)
                    .and()
                    .equalTo("productCategoryId", categoryId)
                    .findAll()
                dbRealm.addAll(transactionRealm.copyFromRealm(list))
            }
        } finally {
            realm?.close()
        }
        return dbRealm
    }


    /**
     * Loads the current user's exhibitor products for the edition stored in preferences and hands
     * them to iPassRealmList synchronously, on the calling thread, flagged as a success. Sections
     * are built only when the list is not empty.
     */
    fun getMyProductList(
        userExhibitorId: Int,
        sortByType: Int,
        isRefresh: Boolean,
        iPassRealmList: IPassSectionsRealmListWithBackLinked<ProductSection, RMExhibitorProduct>
    ) {
        val appEditionId = appPreferences.editionId

        val passSection = PassSectionsRealmListWithBackLink<ProductSection, RMExhibitorProduct>(RMExhibitorProduct::class.java, isSuccess = true)

        passSection.list = getMyProductList(appEditionId, userExhibitorId)



        passSection.let {
            if (it.list.isNotEmpty()) {
                when (sortByType) {
                    R.id.sort_by_alphabet -> {
                        it.sections = getAlphabetSortBy(it.list)
                    }
                    R.id.sort_by_product_category -> {
                        // The sections count runs of one category, so the rows are grouped by it first.
                        it.list.sortBy { product -> product.exProductsCategoriesList?.lastOrNull()?.name }
                        it.sections = getProductCategorySortBy(it.list)
                    }
                    else -> {
                        // Only the alphabet and product-category groupings build sections for the
                        // user's own products; any other sort id gets no headers.
                        it.sections = SparseArray()
                    }
                }
            }
        }

        iPassRealmList.handleData(passSection)
    }

    /**
     * Matches products on both the given exhibitor id and the edition id through
     * RealmSingleton.fetchRealmListWithBackLinks.
     */
    private fun getMyProductList(
        appEditionId: Int,
        userExhibitorId: Int
    ): RealmList<RMExhibitorProduct> {
        appPreferences.registrationNumber
        appPreferences.exhibitorId

        return RealmSingleton.fetchRealmListWithBackLinks(
            RMExhibitorProduct::class.java,
            arrayOf("exhibitorId", "editionId"),
            arrayOf(userExhibitorId, appEditionId)
        )
    }

    /**
     * Sorts the list in place by name, ignoring case, and then opens a section for each new
     * upper-cased first letter. With names apple, Avocado and banana, section A sits at 0 with
     * count 2 and section B at 2 + 1 = 3 with count 1. Any exception, such as an empty name making
     * substring(0, 1) throw, returns an empty SparseArray for the whole list.
     */
    private fun getAlphabetSortBy(productDetailList: List<RMExhibitorProduct>): SparseArray<ProductSection> {

        try {
            (productDetailList as MutableList<RMExhibitorProduct>).sortWith(
                compareBy(String.CASE_INSENSITIVE_ORDER) { product: RMExhibitorProduct -> product.name }
            )

            val sparseArray = SparseArray<ProductSection>()
            val alphabetSet = HashSet<String>()
            var alphabetCount = 0
            var productCount = 0
            var i = 0
            var productSection: ProductSection? = null

            val size = productDetailList.size

            while (i < size) {
                val product = productDetailList[i]

                // Locale.ENGLISH keeps the upper-casing independent of the device locale; under a
                // Turkish locale, for example, i would become a dotted capital and form its own
                // section.
                var `alphabet`: String =
                    product.name.substring(0, 1).toUpperCase(Locale.ENGLISH)

                if (alphabetSet.add(`alphabet`)) {
                    productSection = ProductSection(i, `alphabet`)
                    productSection.count = 1
                    productSection.let {
                        it.sectionedPosition = it.firstPosition + alphabetCount
                    }
                    productSection?.let {
                        sparseArray.append(it.sectionedPosition, productSection)
                    }
                    alphabetCount++
                    productCount = 1
                } else {
                    productCount++
                    productSection?.let {
                        it.count = productCount
                    }
                }
                i++
            }

            return sparseArray

        } catch (e: Exception) {
            return SparseArray<ProductSection>()
        }
    }

    /**
     * Expects the list to be grouped by last category name already, as getMyProductList sorts it
     * just before this call, and opens a section whenever a new name appears. last() throws on an
     * empty category list and the !! throws on a missing name. The catch then returns an empty
     * SparseArray, so one such product removes every header.
     */
    private fun getProductCategorySortBy(productDetailList: List<RMExhibitorProduct>): SparseArray<ProductSection> {
        try {

            val sparseArray = SparseArray<ProductSection>()
            val numberSet = HashSet<String>()
            var sectionedCount = 0
            var numberCount = 0
            var itemSection: ProductSection? = null

            val size = productDetailList.size
            for (i in 0 until size) {
                val product = productDetailList[i]

                val prodCategoryName: String? =
                    product.exProductsCategoriesList?.last()?.name

                val categoryName = prodCategoryName!!

                if (numberSet.add(categoryName)) {
                    itemSection = ProductSection(i, categoryName)
                    itemSection.count = 1
                    itemSection.let {
                        it.sectionedPosition = it.firstPosition + sectionedCount
                    }
                    itemSection?.let {

                        sparseArray.append(it.sectionedPosition, itemSection)
                    }
                    sectionedCount++
                    numberCount = 1
                } else {
                    numberCount++
                    itemSection?.let {
                        it.count = numberCount
                    }
                }
            }
            return sparseArray
        } catch (e: Exception) {
            return SparseArray()
        }
    }

    /**
     * Sorts in place by the catalog name of each product's first exhibitor when there are two or
     * more products, and then opens one section per distinct name. Products whose exhibitorList is
     * null sort first, because sortBy places null keys before all others, and they share one
     * section titled with the empty string. An empty exhibitor list makes first() throw, and the
     * catch returns no sections at all.
     */
    private fun getExhibitorSortBy(productList: List<RMExhibitorProduct>): SparseArray<ProductSection> {
        try {
            if (productList.size > 1) {
                (productList as MutableList<RMExhibitorProduct>).sortBy {
                    it.exhibitorList?.first()?.catalogName
                }
            }

            val sparseArray = SparseArray<ProductSection>()
            val nameSet = HashSet<String>()
            var sectionCount = 0
            var productCount = 0

            var `section`: ProductSection? = null

            for (i in productList.indices) {
                val product = productList[i]
                val name: String = product.exhibitorList?.first()?.catalogName ?: ""

                if (nameSet.add(name)) {
                    section = ProductSection(i, name)
                    section.count = 1
                    section.let {
                        it.sectionedPosition = it.firstPosition + sectionCount
                    }
                    section?.let {
                        sparseArray.append(it.sectionedPosition, `section`)
                    }
                    sectionCount++
                    productCount = 1
                } else {
                    productCount++
                    section?.let {
                        it.count = productCount
                    }
                }
            }
            return sparseArray
        } catch (e: Exception) {
            return SparseArray()
        }
    }

    /**
     * Runs the lookup on a new thread and posts the result with "SUCCESS" set, or with the error
     * text and a WebServiceException's code. The message comes from Message.obtain() without a
     * target, and handler.sendMessage assigns this handler as its target.
     */
    fun getProductListByExhibitorId(
        appEditionId: Int,
        exhibitorId: Int,
        handler: Handler
    ) {
        Thread {
            val bundle = Bundle()
            val message = Message.obtain()
            message.data = bundle

            try {
                val productList =
                    getProductListByExhibitorId(appEditionId, exhibitorId)

                message.obj = productList
                bundle.putBoolean("SUCCESS", true)

            } catch (e: Exception) {
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                }
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }

    private fun getProductListByExhibitorId(
        appEditionId: Int,
        exhibitorId: Int
    ): List<RMExhibitorProduct> {

        val productList = mutableListOf<RMExhibitorProduct>()

        return productList
    }

    private fun deleteProductFromRealm(appEditionId: Int, productId: Int): RMExhibitorProduct? {
        val singleton = RealmBackground.getSingleton()
        var mappedProduct: RMExhibitorProduct? = null

        singleton.realm.use { realm ->

            val productDetail = singleton.selectRecordAsJavaModel(
                RMExhibitorProduct::class.java,
                arrayOf("editionId", "exhibitorProductId"),
                arrayOf(appEditionId, productId)
            )

            productDetail?.let {
                mappedProduct = realm.copyFromRealm(it)
            }
        }
        return mappedProduct
    }

    /**
     * Runs synchronously and calls handleData exactly once. On success it passes the record with
     * the message "Success". On failure the exception text becomes the message, and a
     * WebServiceException's status becomes errorCode. Exceptions are not rethrown, so the caller
     * learns of them only through passObject.
     */
    fun getProductDetail(
        appEditionId: Int, productId: Int,
        handler: IPassData<RMExhibitorProduct?>
    ) {
        val passObject = PassDataObject<RMExhibitorProduct?>()
        try {
            passObject.success = true
            passObject.message = "Success"
            passObject.data = getProductDetail(appEditionId, productId)
        } catch (e: Exception) {
            if (e is WebServiceException) {
                passObject.errorCode = e.statusCode
            }
            passObject.message = e.message.toString()
        }
        handler.handleData(passObject)
    }

    /**
     * Looks up the record by edition and product id, stores the result in the productDetail field
     * even when it is null, and throws when nothing matched so that the public overload can report
     * the failure.
     */
    private fun getProductDetail(appEditionId: Int, productId: Int): RMExhibitorProduct {
        val productDetail = RealmSingleton.selectRecordAsJavaModel(
            RMExhibitorProduct::class.java,
            arrayOf("editionId", "exhibitorProductId"),
            arrayOf(appEditionId, productId)
        )

        this.productDetail = productDetail
        if (productDetail == null) {
            throw Exception("Product details not found")
        }
        return productDetail
    }

    /**
     * Returns the pi_name of one image row for the product, or null when the product has no image
     * row. With LIMIT 1 and no ORDER BY, SQLite decides which of several rows comes back.
     */
    fun getProductImagePath(exProductId: Int): String? {
        var productImagePath: String? = null

        val sql =
            "SELECT * FROM product_image WHERE pi_product_id = $exProductId LIMIT 1"

        val cursor = db.rawQuery(sql, null)

        if (cursor.moveToFirst()) {
            productImagePath =
                cursor.getString(cursor.getColumnIndexOrThrow("pi_name"))
        }
        cursor.close()

        return productImagePath
    }

    /**
     * Fills the upload with the logged-in user's exhibitor and registration ids and the edition's
     * event and edition ids, embeds each picked image as Base64 JPEG, and posts the request. When
     * the reply carries data, it saves a new Realm product linked to its category and exhibitor.
     * The handler gets "SUCCESS" and "MESSAGE", or "response_code" and "MESSAGE".
     */
    fun addProductDetail(addProductDetail: AddProductDetail, handler: Handler) {
        Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                // activeEditionId tags the local Realm copies, while the request body takes its
                // edition id from editionPreferences.
                val activeEditionId = appPreferences.editionId

                val appEditionPreferences = appPreferences.editionPreferences
                val loginDao = LoginDao(dataManager)
                val userDetail = loginDao.getUserDetail(activeEditionId)
                addProductDetail.exhibitorId = userDetail.exhibitorId
                addProductDetail.registrationId = userDetail.registrationId
                addProductDetail.eventId = appEditionPreferences.eventId
                addProductDetail.editionId = appEditionPreferences.editionId
                
                /*
                 Converting the filePaths to Bitmap & then Bitmap to Base64
                 */
                addProductDetail.imagePaths?.forEach { productImageDetail ->
                    val bitmapImage = BitmapFactory.decodeFile(
                        Uri.parse(
                            productImageDetail.localFilePath ?: return@forEach
                        ).path
                    )
                        ?: throw Exception("Failed to convert into Base64")
                    // Images without a local path are skipped by return@forEach. An image that
                    // cannot be decoded aborts the whole upload through the catch below. Quality
                    // 100 requests the least JPEG compression, so the encoded strings can be
                    // large.
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    bitmapImage.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        byteArrayOutputStream
                    )
                    // The text stored in img contains line breaks because Base64.DEFAULT wraps its
                    // output.
                    productImageDetail.img = Base64.encodeToString(
                        byteArrayOutputStream.toByteArray(),
                        Base64.DEFAULT
                    )
                }

                val token = appEditionPreferences.token
                val retrofit = ApiServiceUtil.getInstance()
                val apiMethods = retrofit.createInstance(ApiV2Methods::class.java)
                val response =
                    apiMethods.postExhibitorProduct(token, addProductDetail)
                        .execute()

                // Any exception thrown while validating goes to the catch below; only a response
                // that passes validation reaches the body.
                ServiceValidationUtil.validateDownloadResponse(
                    response,
                    "Failed to upload product"
                )

                val responseObject: AddProductResponse? = response.body()?.data

                if (responseObject != null) {
                    // The new Realm product copies the submitted fields and takes its id, owned
                    // flag, timestamp and images from the reply.
                    val realmProductDetail = RMExhibitorProduct().apply {
                        exhibitorId = addProductDetail.exhibitorId
                        productCategoryId = addProductDetail.productCategoryId
                        exhibitorProductId = responseObject.exhibitorProductId
                        name = addProductDetail.name
                        description = addProductDetail.description
                        approved = addProductDetail.approved
                        owned = responseObject.owned
                        editionId = activeEditionId
                        val updateDate = responseObject.updatedAt

                        // The reply's updatedAt is used only when it is a JSON object carrying a
                        // "date" string; otherwise the model keeps its default.
                        if (updateDate != null && updateDate is JsonObject) {
                            val dateTime =
                                updateDate.get("date").asString
                            this.updatedAt =
                                DateTimeUtil.stringToDate(dateTime)
                        }
                        Log.d("UpdatedAt", updatedAt.toString())
                        // Each returned image becomes an RMProductImage tagged with the active
                        // edition, so later edition filters find it.
                        responseObject.imagePaths?.forEach {
                            val productImage = RMProductImage().apply {
                                productImageId = it.productImageId
                                productId = it.productId
                                path = it.path
                                updatedAt = it.updatedAt
                                editionId = activeEditionId
                            }
                            productImages.add(productImage)
                        }
                    }
                    // Passing null as the previous product means that, on the replace path, the
                    // category and exhibitor links are always rebuilt.
                    saveProductsWithExhibitorsAndCategories(realmProductDetail, null)

                    bundle.putBoolean("SUCCESS", true)
                    bundle.putString("MESSAGE", response.message())
                } else {
                    // responseObject is null in this branch, so the reported text is always
                    // "Response not found".
                    val message =
                        responseObject?.message ?: "Response not found"
                    val webServiceException = WebServiceException(message, HttpURLConnection.HTTP_INTERNAL_ERROR)
                    bundle.putInt(
                        "response_code",
                        webServiceException.statusCode
                    )
                    bundle.putString("MESSAGE", webServiceException.message)
                }
            } catch (e: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(
                    e, "Failed to upload product",
                    HttpURLConnection.HTTP_INTERNAL_ERROR
                )
                bundle.putInt("response_code", webServiceException.statusCode)
                bundle.putString("MESSAGE", webServiceException.message)
            }

            handler.sendMessage(message)
        }.start()
    }

    // Status 1 adds the product, 2 replaces it and 3 marks it deleted
    private fun saveProductsWithExhibitorsAndCategories(
        product: RMExhibitorProduct,
        updatedProduct: RMExhibitorProduct?
    ) {
        // All changes run in one transaction on a default Realm instance that use closes
        // afterwards. A status other than 1, 2 or 3 changes nothing. A missing category or
        // exhibitor is skipped through the safe calls, and the product is still written.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realm ->
                if (product.status == 1) {
                    // Adding an unmanaged object to a managed RealmList copies it into Realm, so
                    // the product is linked to its parent lists before insertOrUpdate writes it.
                    realm.where(RMProductCategory::class.java)
                        .equalTo("productCategoryId", product.productCategoryId)
                        .findFirst()?.listofProducts?.add(product)

                    realm.where(RMExhibitor::class.java)
                        .equalTo("exhibitorId", product.exhibitorId)
                        .findFirst()?.exProductList?.add(product)

                    realm.insertOrUpdate(product)
                } else if (product.status == 2) {
                    //Fetching the old product from database to copy old product images
                    val productDetail = realm.where(RMExhibitorProduct::class.java)
                        .equalTo("exhibitorProductId", product.exhibitorProductId)
                        .findFirst()
                    // Any images the caller set on the product are replaced by the stored ones.
                    // The !! throws when no stored product has this id, and executeTransaction
                    // then cancels the whole transaction and rethrows.
                    product.productImages = productDetail?.productImages!!

                    // With no previous product, or when the category changed, the stored row is
                    // taken out of its old category's list and the new one is appended. Moving a
                    // product from category 4 to category 7, for example, removes it from 4 and
                    // adds it to 7.
                    if (updatedProduct == null || product.productCategoryId != updatedProduct.productCategoryId) {
                        //Removing the stored product from the category
                        realm.where(RMProductCategory::class.java)
                            .equalTo("productCategoryId", productDetail?.productCategoryId ?: product.productCategoryId)
                            .findFirst()?.listofProducts?.remove(productDetail)

                        //Adding the product to the category
                        realm.where(RMProductCategory::class.java)
                            .equalTo("productCategoryId", product.productCategoryId)
                            .findFirst()?.listofProducts?.add(product)
                    }

                    // Applies the same rule to exhibitors: the old exhibitor comes from the stored
                    // row, and the new one from the product being saved.
                    if (updatedProduct == null || product.exhibitorId != updatedProduct.exhibitorId) {
                        //Removing the stored product from the Exhibitor
                        realm.where(RMExhibitor::class.java)
                            .equalTo("exhibitorId", productDetail?.exhibitorId ?: product.exhibitorId)
                            .findFirst()?.exProductList?.remove(productDetail)

                        //Adding the product to the Exhibitor
                        realm.where(RMExhibitor::class.java)
                            .equalTo("exhibitorId", product.exhibitorId)
                            .findFirst()?.exProductList?.add(product)
                    }

                    realm.insertOrUpdate(product)
                } else if (product.status == 3) {
                    // The stored row keeps all of its data and its place in the category and
                    // exhibitor lists; only its status becomes 3. When no row matches, nothing
                    // happens.
                    realm.where(RMExhibitorProduct::class.java)
                        .equalTo("exhibitorProductId", product.exhibitorProductId)
                        .findFirst()?.let {
                            it.status = 3
                            realm.insertOrUpdate(it)
                        }
                }
            }
        }
    }

    /**
     * Sends the edit with a Gson that uses UpdateProductTypeAdapter, built from both the new and
     * the old details. It then parses the raw JSON reply by hand and saves a status-2 product,
     * which takes the replace path of the save routine. Early failures report through
     * "response_code" and return; exceptions report through message.what.
     */
    fun updateProductDetail(
        newProductDetail: AddProductDetail,
        oldProductDetail: RMExhibitorProduct, handler: Handler
    ) {
        Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val loginDao = LoginDao(dataManager)

                val appEditionPreferences = appPreferences.editionPreferences
                val activeEditionId = appPreferences.editionId

                newProductDetail.eventId = appEditionPreferences.eventId
                newProductDetail.editionId = appEditionPreferences.editionId

                val userDetail = loginDao.getUserDetail(activeEditionId)
                newProductDetail.registrationId = userDetail.registrationId
                newProductDetail.exhibitorId = userDetail.exhibitorId

                val token = appEditionPreferences.token
                // excludeFieldsWithoutExposeAnnotation limits reflective serialization to @Expose
                // fields, but the type adapter registered for AddProductDetail takes over
                // serialization of that class.
                val gson = GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(
                        AddProductDetail::class.java,
                        UpdateProductTypeAdapter(newProductDetail, oldProductDetail)
                    )
                    .create()

                // A separate Retrofit instance is built so that the request body is serialized
                // with this Gson, while the base URL and HTTP client still come from
                // ApiServiceUtil.
                val apiService = Retrofit.Builder()
                    .baseUrl(ApiServiceUtil.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(ApiServiceUtil.getHttpClient())
                    .build().create(ApiV2Methods::class.java)
                val response = apiService.updateExhibitorProduct(token, newProductDetail).execute()

                // A reply outside the 2xx range posts the error body text, or the fallback, with
                // code 500 and ends the thread.
                if (!response.isSuccessful) {
                    val product =
                        WebServiceException(
                            response.errorBody()?.string() ?: "Failed to upload product",
                            HttpURLConnection.HTTP_INTERNAL_ERROR
                        )
                    bundle.putInt("response_code", product.statusCode)
                    bundle.putString("MESSAGE", product.message)
                    handler.sendMessage(message)
                    return@Thread
                }

                // The body is read as a raw string. A null body or a non-object reply makes
                // parsing throw, which lands in the catch below.
                val parsedObject = JsonParser.parseString(response.body()?.string()).asJsonObject

                // A reply without a "data" key reports the server's "message" when one is present.
                if (!parsedObject.has("data")) {
                    val product =
                        WebServiceException(
                            parsedObject.get("message")?.asString ?: "Failed to upload product",
                            HttpURLConnection.HTTP_INTERNAL_ERROR
                        )
                    bundle.putInt("response_code", product.statusCode)
                    bundle.putString("MESSAGE", product.message)
                    handler.sendMessage(message)

                    return@Thread
                }

                val responseObject: JsonObject? = parsedObject.getAsJsonObject("data")

                Log.d("ProductResponse", responseObject.toString())

                responseObject?.let {

                    // Combines the submitted values with the id, timestamp and images from the
                    // reply. approved takes the form's status value, and owned is kept from the
                    // old record.
                    val realmProductDetail = RMExhibitorProduct().apply {
                        exhibitorId = newProductDetail.exhibitorId
                        productCategoryId = newProductDetail.productCategoryId
                        exhibitorProductId = it.get("exhibitor_product_id").asInt
                        name = newProductDetail.name
                        description = newProductDetail.description
                        editionId = activeEditionId
                        status = 2
                        approved = newProductDetail.status
                        owned = oldProductDetail.owned

                        // updated_at is parsed as UTC here, while the image timestamps below use
                        // stringToDate.
                        if (it.has("updated_at") && !it.get("updated_at").isJsonNull) {
                            updatedAt = DateTimeUtil.stringToUTCDate(
                                it.get("updated_at").asString
                            )
                        }

                        //Set image details
                        if (it.has("image_paths")) {
                            val imagePaths = it.getAsJsonArray("image_paths")
                            imagePaths.forEach { imageDetail ->
                                val obj = imageDetail.asJsonObject
                                val productImage = RMProductImage().apply {
                                    productImageId = obj.get("product_image_id").asInt
                                    productId = obj.get("product_id").asInt
                                    path = obj.get("path").asString
                                    updatedAt =
                                        DateTimeUtil.stringToDate(obj.get("updated_at").asString)
                                    editionId = activeEditionId
                                }
                                productImages.add(productImage)
                            }
                        }
                    }

                    Log.d("MappedProduct", realmProductDetail.toString())
                    // The old record is passed so that the save routine can tell whether the
                    // category or exhibitor changed.
                    saveProductsWithExhibitorsAndCategories(realmProductDetail, oldProductDetail)

                    bundle.putBoolean("SUCCESS", true)
                    bundle.putString("MESSAGE", response.message())
                } ?: kotlin.run {
                    val product =
                        WebServiceException(
                            parsedObject.get("message")?.asString ?: "Response not found",
                            HttpURLConnection.HTTP_INTERNAL_ERROR
                        )
                    bundle.putInt("response_code", product.statusCode)
                    bundle.putString("MESSAGE", product.message)
                }
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                e.printStackTrace()
                val product =
                    ServiceValidationUtil.validateDownloadException(
                        e, "Failed to upload product",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                // Exceptions report their code in message.what, while the early returns above use
                // "response_code" in the Bundle.
                message.what = product.statusCode
                bundle.putString("MESSAGE", product.message)
            }

            handler.sendMessage(message)
        }.start()
    }

    /**
     * Posts the new status to the server and, once the reply passes validation, writes it to the
     * approved field of the matching Realm product. "SUCCESS" is set only when that product exists
     * locally, so a change the server accepted for a product missing from Realm is reported as
     * "Failed to change status".
     */
    fun changePublishStatus(productId: Int, status: Int, handler: Handler) {
        val handlerThread = Thread(Runnable {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle

            try {
                val retrofit = ApiServiceUtil.getInstance()
                val apiMethods = retrofit.createInstance(ApiMethods::class.java)

                val token = appPreferences.editionPreferences.token

                val objectToPost = ProdStatusResponse()
                objectToPost.exhibitorProductId = productId
                objectToPost.status = status

                val response =
                    apiMethods.postExhibitorProductChangeStatus(token, objectToPost).execute()

                ServiceValidationUtil.validateDownloadResponse(
                    response,
                    "Failed to change status"
                )

                // The product's row in the store that the product screens read takes the new state.
                var rowUpdated = 0
                // executeTransaction runs the block synchronously on this thread, so rowUpdated is
                // already set when the check below reads it.
                Realm.getDefaultInstance().use { realm ->
                    realm.executeTransaction {
                        it.where(RMExhibitorProduct::class.java).equalTo("exhibitorProductId", productId).findFirst()
                            ?.let { product -> product.approved = status; rowUpdated = 1 }
                    }
                }

                Log.d(TAG, "####product update = $rowUpdated")

                if (rowUpdated > 0) {
                    bundle.putBoolean("SUCCESS", true)
                } else {
                    bundle.putString("MESSAGE", "Failed to change status")
                }
            } catch (e: java.lang.Exception) {
                val webServiceException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        "Failed to change status", HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
                e.printStackTrace()
            }

            handler.sendMessage(message)
        })

        handlerThread.start()
    }

    /**
     * Asks the server to delete the product and, on HTTP 200, marks the local copy with status 3
     * through the save routine. A reply that passes validation with another code, such as 204,
     * ends with neither "SUCCESS" nor "MESSAGE" set. Exceptions put their code in message.what.
     */
    fun deleteProduct(productId: Int, handler: Handler) {
        Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val retrofit =
                    ApiServiceUtil.getInstance().createInstance(ApiV2Methods::class.java)
                val token = appPreferences.editionPreferences.token

                val objectToPost = DeleteProductResponse()
                objectToPost.exhibitorProductId = productId

                val response =
                    retrofit.deleteExhibitorProduct(token, objectToPost).execute()

                ServiceValidationUtil.validateDownloadResponse(
                    response,
                    "Failed to delete product"
                )

                ServiceValidationUtil.validateDownloadResponse(response, "Failed to Delete")

                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Only the id and status 3 are needed, because the deletion branch of the save
                    // routine loads the stored row by id and changes nothing else.
                    val product = RMExhibitorProduct().apply {
                        exhibitorProductId = productId
                        status = 3
                    }
                    saveProductsWithExhibitorsAndCategories(product, null)
                    bundle.putBoolean("SUCCESS", true)
                } else {
                    ServiceValidationUtil.validateDownloadResponse(response, "Failed to Delete")
                }
            } catch (e: Exception) {
                val webServiceException =
                    ServiceValidationUtil.validateDownloadException(
                        e, "Failed to delete product",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
                e.printStackTrace()
            }
            handler.sendMessage(message)
        }.start()
    }

    companion object {
        private const val TAG = "ProductDao"
    }
}
