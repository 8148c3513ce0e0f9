/*
 * Loads exhibitor data for the active app edition from a local SQLite database and from Realm, and
 * hands results to callers either through Android Handler messages sent from a new worker thread
 * or through an IPassData callback. The list path may first sync exhibitors, products and
 * favorites over the network, then queries SQLite, sorts the rows by catalog name, country or
 * product category, and builds a SparseArray of section headers keyed by their position in a list
 * that mixes headers with rows. Handler replies carry the rows in Message.obj and a Bundle with
 * "SUCCESS", "MESSAGE", "response_code" and "data" keys. The Realm methods read RMExhibitor and
 * RMRegistration records and return detached copies.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseArray
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.db.RealmBackground
import com.dalnobex.event.dao.model.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.exhibitor.FavExDetail
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.remote.ExhibitorDownload
import com.dalnobex.event.dao.remote.FavoriteExhibitorDownload
import com.dalnobex.event.dao.remote.FavoriteProductDownload
import com.dalnobex.event.dao.remote.ProductDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitor
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection
import com.dalnobex.event.utils.EasyPreference
import io.realm.Realm
import io.realm.RealmList
import java.net.HttpURLConnection
import java.util.Locale

/**
 * Takes the SQLite database and preferences from dataManager once at construction, so every query
 * below, including those run on the worker threads started here, uses that same database handle.
 */
class ExhibitorDao constructor(val dataManager: IDataManager) {

    private val db: SQLiteDatabase
    private val appPreferences: AppPreferences

    init {
        db = dataManager.sqLiteDatabase
        appPreferences = dataManager.getAppPreferenceManager()
    }

    /**
     * Does its work on a new thread and posts one Message to handler. A sync runs only when the
     * network is up and either isRefresh is true or the active edition has no exhibitor rows. For
     * example, with isRefresh false and 12 stored rows the sync is skipped, while with 0 rows and
     * a connection it runs.
     */
    fun getExhibitorListByType(sortBy: Int, isRefresh: Boolean, handler: Handler) {
        Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            // Stays 0 if reading the preference throws, so the local query below then looks up
            // edition 0.
            var activeEditionId = 0
            // a failed sync still falls back to the exhibitors stored locally
            var syncException: Exception? = null
            try {
                activeEditionId = appPreferences.getActiveAppEditionId()
                // This count only decides whether to sync; the rows themselves are read again
                // after the sync.
                var exhibitorCount = DatabaseUtils.longForQuery(db, "SELECT COUNT(ex_exhibitor_id) FROM exhibitor " + " WHERE app_edition_id = $activeEditionId", null).toInt()
                if (dataManager.isNetworkConnected() && (isRefresh || exhibitorCount <= 0)) {
                    ApiDownloadManager(dataManager).syncData(ExhibitorDownload::class.java,
                            ProductDownload::class.java, FavoriteExhibitorDownload::class.java,
                            FavoriteProductDownload::class.java)
                }
            } catch (e: Exception) {
                syncException = e
                // A sync failure is recorded here, but a later success overwrites MESSAGE with the
                // success text.
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                    // An unauthorized reply ends the thread at once, so the receiver gets only
                    // MESSAGE and response_code, with no "SUCCESS" or "data" keys.
                    if (e.isUnAuthorized) {
                        handler.sendMessage(message)
                        return@Thread
                    }
                }
            }
            try {
                // Product-category sorting needs the product join query; every other sortBy reads
                // the exhibitor table directly, and the section builders below re-sort the list in
                // place anyway.
                val exhibitorList = when (sortBy) {
                    R.id.sort_by_product_category -> getExProdCategorySortByList(activeEditionId)
                    else -> getExhibitorListByType(activeEditionId, sortBy)
                }
                if (exhibitorList.isNotEmpty()) {
                    when (sortBy) {
                        // The section builders sort exhibitorList in place, so the rows placed in
                        // message.obj below are already in the same order as the section
                        // positions.
                        R.id.sort_by_alphabet -> bundle.putSparseParcelableArray("data", getAlphabetSortBy(exhibitorList))
                        R.id.sort_by_country -> bundle.putSparseParcelableArray("data", getCountrySortBy(exhibitorList))
                        R.id.sort_by_product_category -> bundle.putSparseParcelableArray("data", getExProductCategorySection(exhibitorList))

                        else -> bundle.putSparseParcelableArray("data", SparseArray<ExhibitorSection>())
                    }
                    message.obj = exhibitorList
                    bundle.putBoolean("SUCCESS", true)
                    bundle.putString("MESSAGE", dataManager.getStringRes(R.string.success))
                } else {
                    // An empty result after a failed sync is rethrown, so the catch below reports
                    // the sync error instead of an empty success; that path leaves "SUCCESS"
                    // unset.
                    if (syncException != null) throw syncException
                    message.obj = exhibitorList
                    bundle.putSparseParcelableArray("data", SparseArray<ExhibitorSection>())
                    bundle.putBoolean("SUCCESS", true)
                    bundle.putString("MESSAGE", dataManager.getStringRes(R.string.success))
                }
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                }
            }
            // Sent on every path except the unauthorized one, which has already sent its own
            // message and returned.
            handler.sendMessage(message)
        }.start()
    }

    /**
     * First lists distinct category and exhibitor pairs from approved, active products in the
     * edition. For each pair, a second query loads that exhibitor's row joined to one product of
     * that category. An exhibitor with products in three categories therefore appears three times,
     * once for each category.
     */
    private fun getExProdCategorySortByList(activeEditionId: Int): MutableList<ExhibitorDetail> {
        val exhibitorList = mutableListOf<ExhibitorDetail>()
        var q = "SELECT DISTINCT prod_category, " +
                "ex_exhibitor_id, " +
                " ex_catalog_name, " +
                "ex_booth_number " +
                " FROM product P " +
                " INNER JOIN exhibitor E ON P.prod_exhibitor_id = E.ex_exhibitor_id " +
                " AND P.app_edition_id = E.app_edition_id " +
                " WHERE P.prod_status = 1 AND P.prod_approved = 1 " +
                " AND E.app_edition_id = $activeEditionId"
        var cursor = db.rawQuery(q, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val prodCategory = cursor.getString(cursor.getColumnIndexOrThrow("prod_category"))
                var sq = "SELECT * FROM exhibitor Ex " +
                        " LEFT JOIN " +
                        " product P ON P.prod_exhibitor_id = Ex.ex_exhibitor_id " +
                        " WHERE Ex.ex_exhibitor_id = ${cursor.getInt(cursor.getColumnIndexOrThrow("ex_exhibitor_id"))} " +
                        " AND P.prod_category = ? " +
                        " AND P.prod_status = 1 AND P.prod_approved = 1 " +
                        " GROUP BY Ex.ex_exhibitor_id"
                // The category is bound as a parameter; a null category is bound as the text
                // "null", so the equality then matches only rows holding that text, not SQL NULL.
                var cursor2 = db.rawQuery(sq, arrayOf(prodCategory ?: "null"))
                if (cursor2.moveToFirst()) {
                    var exDetail = ExhibitorDetail().parseCursorDetail(cursor2)
                    // The category is read from the grouped row, and getExProductCategorySection
                    // relies on it being set.
                    exDetail.exProdCategory = cursor2.getString(cursor2.getColumnIndexOrThrow("prod_category"))
                    exhibitorList.add(exDetail)
                }
                cursor2.close()
                cursor.moveToNext()
            }
        }
        cursor.close()
        return exhibitorList
    }

    /**
     * Any sortBy other than alphabet orders by country as well.
     */
    private fun getExhibitorListByType(activeEditionId: Int, sortyBy: Int): MutableList<ExhibitorDetail> {
        val exhibitorList = mutableListOf<ExhibitorDetail>()
        var selectQuery = "SELECT * FROM exhibitor WHERE app_edition_id = $activeEditionId"
        when (sortyBy) {
            R.id.sort_by_alphabet -> selectQuery += " ORDER BY ex_catalog_name ASC"
            R.id.sort_by_country -> selectQuery += " ORDER BY ex_country ASC"
            else -> selectQuery += " ORDER BY ex_country ASC"
        }
        val cursor = db.rawQuery(selectQuery, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                exhibitorList.add(ExhibitorDetail().parseCursorDetail(cursor))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return exhibitorList
    }

    /**
     * Sorts the list in place by catalog name, then walks it once, opening a new section whenever
     * a first letter is seen for the first time. A header's sectionedPosition is its first row's
     * index plus the number of headers before it. Example: Apple, Avocado, Banana gives A at 0
     * with count 2, and B with firstPosition 2 and sectionedPosition 2 + 1 = 3, count 1.
     */
    private fun getAlphabetSortBy(exhibitorDetailList: MutableList<ExhibitorDetail>): SparseArray<ExhibitorSection> {
        return try {
            //used comparator to sort exhibitorDetailList data,with null or empty entries moved to the end, the rest sorted alphabetically
            exhibitorDetailList.sortWith(Comparator { detail1, detail2 ->
                val o1 = detail1.catalogName
                val o2 = detail2.catalogName
                when {
                    // Null and empty names compare equal to each other and sort after every
                    // non-empty name; the rest compare ignoring case.
                    o1.isNullOrEmpty() && o2.isNullOrEmpty() -> 0
                    o1.isNullOrEmpty() -> 1
                    o2.isNullOrEmpty() -> -1
                    else -> o1.compareTo(o2, ignoreCase = true)
                }
            })
            val mSections: SparseArray<ExhibitorSection> = SparseArray()
            var sectionCount = 0
            var alphabetPosition: ExhibitorSection? = null
            var count = 0
            val names = HashSet<String>()
            for (i in exhibitorDetailList.indices) {
                val detail = exhibitorDetailList[i]
                val value = detail.catalogName ?: ""
                // The key is the first letter upper-cased with the English locale, so "apple" and
                // "Apple" share a section whatever the device locale is. Empty names all share
                // one section with an empty title.
                val alphabetCountry = if (value.isNotEmpty()) value.substring(0, 1).toUpperCase(Locale.ENGLISH) else ""
                // HashSet.add is true only the first time a key appears. Later rows with that key
                // are assumed to follow directly, because they only increase the count of the most
                // recently opened section.
                if (names.add(alphabetCountry)) {
                    sectionCount++
                    count = 1
                    alphabetPosition = ExhibitorSection(i, alphabetCountry, count)
                    alphabetPosition.flagUrl = detail.flagUrl
                    alphabetPosition.sectionedPosition = alphabetPosition.firstPosition + (sectionCount - 1)
                    mSections.append(alphabetPosition.sectionedPosition, alphabetPosition)
                } else {
                    count++
                    alphabetPosition?.count = count
                }
            }
            mSections
        } catch (e: java.lang.Exception) {
            SparseArray()
        }
    }

    /**
     * Builds sections by product category in the same way as getAlphabetSortBy, but uses the full
     * category string as the key, so categories differing only in case get separate sections.
     */
    private fun getExProductCategorySection(exhibitorDetailList: MutableList<ExhibitorDetail>): SparseArray<ExhibitorSection> {
        return try {
            //used comparator to sort exhibitorDetailList data,with null or empty entries moved to the end, the rest sorted alphabetically
            exhibitorDetailList.sortWith(Comparator { detail1, detail2 ->
                val o1 = detail1.exProdCategory
                val o2 = detail2.exProdCategory
                when {
                    o1.isNullOrEmpty() && o2.isNullOrEmpty() -> 0
                    o1.isNullOrEmpty() -> 1
                    o2.isNullOrEmpty() -> -1
                    else -> o1.compareTo(o2, ignoreCase = true)
                }
            })
            val mSections: SparseArray<ExhibitorSection> = SparseArray()
            var sectionCount = 0
            var categorySection: ExhibitorSection? = null
            var count = 0
            val names = HashSet<String>()
            for (i in exhibitorDetailList.indices) {
                val detail = exhibitorDetailList[i]
                // A null category makes !! throw, and the catch below turns that into an empty
                // header array.
                val value = detail.exProdCategory!!
                if (names.add(value)) {
                    sectionCount++
                    count = 1
                    categorySection = ExhibitorSection(i, value, count)
                    categorySection.flagUrl = detail.flagUrl
                    categorySection.sectionedPosition = categorySection.firstPosition + (sectionCount - 1)
                    mSections.append(categorySection.sectionedPosition, categorySection)
                } else {
                    count++
                    categorySection?.count = count
                }
            }
            mSections
        } catch (e: java.lang.Exception) {
            SparseArray()
        }
    }

    /**
     * Builds sections by full country name in the same way as getAlphabetSortBy.
     */
    private fun getCountrySortBy(exhibitorDetailList: MutableList<ExhibitorDetail>): SparseArray<ExhibitorSection> {
        return try {
            //used comparator to sort exhibitorDetailList data,with null or empty entries moved to the end, the rest sorted alphabetically
            exhibitorDetailList.sortWith(Comparator { detail1, detail2 ->
                val o1 = detail1.countryName
                val o2 = detail2.countryName
                when {
                    o1.isNullOrEmpty() && o2.isNullOrEmpty() -> 0
                    o1.isNullOrEmpty() -> 1
                    o2.isNullOrEmpty() -> -1
                    else -> o1.compareTo(o2, ignoreCase = true)
                }
            })
            val mSections: SparseArray<ExhibitorSection> = SparseArray()
            var sectionCount = 0
            var countrySection: ExhibitorSection? = null
            var count = 0
            val names = HashSet<String>()
            for (i in exhibitorDetailList.indices) {
                val detail = exhibitorDetailList[i]
                // A null country gets the title "Other", while an empty-string country forms its
                // own section with an empty title; both sort after all named countries.
                val value = detail.countryName ?: "Other"
                if (names.add(value)) {
                    sectionCount++
                    count = 1
                    countrySection = ExhibitorSection(i, value, count)
                    countrySection.flagUrl = detail.flagUrl
                    countrySection.sectionedPosition = countrySection.firstPosition + (sectionCount - 1)
                    mSections.append(countrySection.sectionedPosition, countrySection)
                } else {
                    count++
                    countrySection?.count = count
                }
            }
            mSections
        } catch (e: java.lang.Exception) {
            SparseArray()
        }
    }

    /**
     * Left-joins fav_exhibitor so the same row feeds both the exhibitor parser and the favorite
     * parser; a non-favorited exhibitor leaves the favorite columns null. The WHERE clause has no
     * edition filter, so the first returned row is used. If no row matches, obj is null but
     * "SUCCESS" is still true.
     */
    fun getExhibitorDetail(exhibitorId: Int, handler: Handler) {
        Thread {
            val bundle = Bundle()
            val message: Message = Message.obtain()
            message.data = bundle
            try {
                val query = "SELECT * FROM exhibitor E " +
                        " LEFT JOIN fav_exhibitor FavEx ON  E.ex_exhibitor_id = FavEx.fav_ex_exhibitor_id " +
                        " AND E.app_edition_id = FavEx.app_edition_id " +
                        " WHERE E.ex_exhibitor_id = $exhibitorId"
                var exhibitorDetail: ExhibitorDetail? = null
                val cursor = db.rawQuery(query, null)
                if (cursor.moveToFirst()) {
                    exhibitorDetail = ExhibitorDetail().parseCursorDetail(cursor)
                    exhibitorDetail.favExDetail = FavExDetail().parseCursorDetail(cursor)
                }
                cursor.close()
                message.obj = exhibitorDetail
                bundle.putBoolean("SUCCESS", true)
            } catch (e: java.lang.Exception) {
                // A query failure leaves "SUCCESS" unset, and obj keeps its default.
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }

    /**
     * Excludes status 3. The returned list is unmanaged but holds managed objects from the
     * caller's realm, so that realm must stay open while the objects are read.
     */
    fun getMapExhibitorList(realm: Realm, appEditionId: Int, floorPlanId: Int): RealmList<RMExhibitor> {
        val exhibitorList = RealmList<RMExhibitor>()
        val results = realm.where(RMExhibitor::class.java)
                .equalTo("floorPlanId", floorPlanId).and()
                .equalTo("editionId", appEditionId).and()
                .notEqualTo("status", 3)
                .findAll()
        exhibitorList.addAll(results.subList(0, results.size))
        return exhibitorList
    }

    /**
     * The realm is closed when use exits, including on the early return; copyFromRealm detaches
     * the record so it stays readable after the close.
     */
    fun getExhibitorDetail(appEditionId: Int, exhibitorId: Int): RMExhibitor? {
        Realm.getDefaultInstance().use { realm ->
            val result = realm.where(RMExhibitor::class.java)
                    .equalTo("exhibitorId", exhibitorId)
                    .equalTo("editionId", appEditionId)
                    .findFirst()
            if (result != null)
                return realm.copyFromRealm<RMExhibitor>(result)
        }
        return null
    }

    /**
     * Checks that the user is logged in and that the stored registration has a positive exhibitor
     * id. Failures reach handleData with the exception text and the WebServiceException status
     * code, or 0 for any other exception.
     */
    fun getMyExhibitorDetail(appEditionId: Int, handler: IPassData<RMExhibitorProduct>) {
        try {
            val editionPreferences = dataManager.getEditionPreferences()
            editionPreferences.isGuestUser
            if (!editionPreferences.isUserLoggedIn) throw WebServiceException("Session expired. Please login again.", HttpURLConnection.HTTP_UNAUTHORIZED)
            val realmBackground = RealmBackground.singleton
            realmBackground.realm.use { realm ->
                //get user-registration details from database
                val rmRegistration: RMRegistration? = realmBackground.selectRecordAsCopy(RMRegistration::class.java,
                        "registrationId", EasyPreference.with(MyApp.getMyAppContext()).getInt("reg_no", 0)) as RMRegistration?
                val exhibitorId = if (rmRegistration != null) rmRegistration.exhibitorId!! else 0
                if (exhibitorId <= 0) {
                    throw WebServiceException(dataManager.getStringRes(R.string.you_have_not_permission), HttpURLConnection.HTTP_INTERNAL_ERROR)
                }
            }
        } catch (e: Exception) {
            handler.handleData(PassDataObject(message = e.message.toString(), errorCode = (e as? WebServiceException)?.statusCode ?: 0))
        }
    }

    /**
     * Runs on a new thread. A guest user gets only the guest MESSAGE, and a logged-out user gets
     * 401. A missing registration record sets "SUCCESS" false with the not-found text, and an
     * exhibitor id of 0 or less gets 500. On success, obj is a detached RMRegistration copy.
     */
    fun getMyExhibitorDetail(appEditionId: Int, handler: Handler) {
        Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val editionPreferences = dataManager.getEditionPreferences()
                if (editionPreferences.isGuestUser) {
                    bundle.putString("MESSAGE", dataManager.getStringRes(R.string.you_are_using_guest))
                    handler.sendMessage(message)
                    return@Thread
                } else if (!editionPreferences.isUserLoggedIn) throw WebServiceException("Session expired. Please login again.", HttpURLConnection.HTTP_UNAUTHORIZED)
                Realm.getDefaultInstance().use { realm ->
                    //get user-registration details from database
                    val rmRegistration: RMRegistration? = realm.where(RMRegistration::class.java)
                            .equalTo("registrationId", EasyPreference.with(MyApp.getMyAppContext())
                                    .getInt("reg_no", 0))
                            .findFirst()
                    if (rmRegistration != null) {
                        val registrationData: RMRegistration? = realm.copyFromRealm(rmRegistration)
                        // A null exhibitorId makes !! throw; the catch then reports the exception
                        // text, and message.what keeps its default.
                        val exhibitorId = if (registrationData != null) registrationData.exhibitorId!! else 0
                        if (exhibitorId <= 0) {
                            throw WebServiceException(dataManager.getStringRes(R.string.you_have_not_permission), HttpURLConnection.HTTP_INTERNAL_ERROR)
                        }
                        message.obj = registrationData
                        bundle.putBoolean("SUCCESS", registrationData != null)
                    } else {
                        bundle.putBoolean("SUCCESS", false)
                        bundle.putString("MESSAGE", dataManager.getStringRes(R.string.exhibitor_detail_not_found))
                    }
                }
            } catch (e: Exception) {
                if (e is WebServiceException) {
                    // This method reports the status code in message.what, whereas
                    // getExhibitorListByType puts it under the "response_code" bundle key.
                    message.what = e.statusCode
                }
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }.start()
    }

    companion object {
        private val TAG = ExhibitorDao::class.java.simpleName
    }
}
