package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.authapp.RMApp
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import io.realm.Case
import io.realm.Realm
import io.realm.RealmAny
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date

object RealmSingleton {

    /**
     * Every member reads this field, so calling any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var realm: Realm

    fun <T : RealmModel?> copFromRealm(aClass: Class<T>, status: Int): List<T> {
        val realmResults = realm.where(aClass).equalTo("status", status).and().equalTo("isSynced", false).findAllAsync()
        return realm.copyFromRealm(realmResults)
    }

    fun <T : RealmModel?> copFromRealm(aClass: RealmResults<T>): List<T> {
        return realm.copyFromRealm(aClass)
    }

    fun <T : RealmModel?> copFromRealm(aClass: T?): T? {
        // A null argument returns null without touching the realm.
        return if (aClass == null) null else realm.copyFromRealm(aClass)
    }

    fun testLinkQuery1() {
        val rmAppEditionRealmResults = realm.where(RMAppEdition::class.java).equalTo("appRealmResults.id", 1).findAll()

        Log.d("testLinkQuery", rmAppEditionRealmResults.size.toString() + "")

    }

    fun testLinkQuery2() {
        val rmAppRealmResults = realm.where(RMApp::class.java).equalTo("editionRealmList.id", 3).findAll()
        Log.d("testLinkQuery", rmAppRealmResults.size.toString() + "")

    }

    fun getRealmPath(): String {
        return realm.configuration.path
    }

    fun getRealm(): Realm {
        return realm
    }


    fun deleteFromRealm(classArrayList: ArrayList<Class<out RealmModel>>) {
        try {
            // All classes are cleared in one transaction. If any delete throws, the whole
            // transaction is rolled back and the error is only logged.
            realm.executeTransaction { realm ->
                for (classes in classArrayList) {
                    realm.delete(classes)
                }
            }
        } catch (e: Exception) {
            Log.d("TAG", "deleteFromRealm: " + e.message)
        }
    }

    fun closeRealm() {

        // Listeners are removed before closing, so none is still registered on the closed
        // instance.
        realm.removeAllChangeListeners()
        realm.close()
    }

    fun refreshRealm() {
        realm.refresh()
    }

    fun <T : RealmModel> executeTransactionAsync(response: T, realmCallBack: RealmCallBack) {
        // The write runs on a background thread. copyToRealmOrUpdate needs the model to have a
        // primary key, and its errors reach onFailed.
        realm.executeTransactionAsync(
            Realm.Transaction { realm ->
                // insert the item or update it by its primary key
                realm.copyToRealmOrUpdate(response)
            },
            Realm.Transaction.OnSuccess { realmCallBack.onSuccess() },
            Realm.Transaction.OnError { error -> realmCallBack.onFailed(error) })
    }

    fun getAutoIncrementId(aClass: Class<out RealmModel>): Int {
        val maxId = realm.where(aClass).max("id")
        // An empty table gives a null max, so ids start at 1. A max of 7 gives 8.
        val nextId = if (maxId == null) 1 else maxId!!.toInt() + 1
        Log.d("AllPeopleTEst", "getAutoIncrementId: $nextId")
        return nextId
    }

    fun getAutoIncrementId(aClass: Class<out RealmModel>, columnName: String): Int {
        val maxId = realm.where(aClass).max(columnName)
        return if (maxId == null) 1 else maxId!!.toInt() + 1


    }

    fun getRealmInstanceCount() {

        // Counts open instances of this configuration across all threads, not only the main
        // thread.
        Log.d("RealmInstanceCount", "MainThread" + Realm.getGlobalInstanceCount(realm.configuration))

    }

    fun checkEmpty(): Boolean {
        return realm.isEmpty
    }

    fun compactRealm() {
        Realm.compactRealm(realm.configuration)
    }


    /**
     * Fetches a RealmModel object matching the first three column conditions, skipping records whose status is 3.
     *
     * @param clazz        The class of the RealmModel to be queried.
     * @param columnNames  An array of column names; the first three are used in the query conditions.
     * @param columnValues An array of column values to be used with the corresponding column names in the query conditions.
     * @return The first RealmModel object that satisfies all the query conditions. If no such object is found, null is returned.
     */

    fun <T : RealmModel?> selectRecordAsJavaModelForThree(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>): T? {
        // Uses exactly the first three names and values; both arrays need at least three entries,
        // and later entries are ignored.
        return realm.where(clazz).equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).equalTo(columnNames[2], columnValues[2]).notEqualTo("status", 3).findFirst()
    }

    fun <T : RealmModel?> selectRecordAsCopyJavaModelForThree(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>): T {
        val realmObject = realm.where(clazz).equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).equalTo(columnNames[2], columnValues[2]).notEqualTo("status", 3).findFirst()

        return realm.copyFromRealm(realmObject)
    }


    /**
     * Unlike the other dynamic fetches, this adds the status filter for every class, so the
     * queried class must have a "status" field.
     */
    fun <T : RealmModel?> fetchRealmModelDynamic(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>): T? {
        val realmQuery = realm.where(clazz)
        var i = 0
        for (columnName in columnNames) {
            // Values pair with names by position: columnValues needs at least as many entries as
            // columnNames, and any extra values are ignored.
            realmQuery.equalTo(columnName, columnValues[i])
            i++
        }
        realmQuery.notEqualTo("status", 3)

        return realmQuery.findFirst()
    }


    fun <T : RealmModel?> fetchRealmResultsDynamic(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>, sortColumn: String): RealmResults<T> {
        val realmQuery = realm.where(clazz)
        var i = 0
        for (columnName in columnNames) {
            realmQuery.equalTo(columnName, columnValues[i])
            i++
        }
        // The status filter is added only for classes that implement SyncRequired, so other
        // classes need no "status" field.
        if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realmQuery.notEqualTo("status", 3)
        }

        realmQuery.sort(sortColumn, Sort.ASCENDING)

        return realmQuery.findAllAsync()
    }

    /**
     * With no sortColumn, findFirst returns the first match in the realm's own order.
     */
    fun <T : RealmModel?> fetchRealmModelDynamicSync(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>, sortColumn: String? = null): T? {
        val realmQuery = realm.where(clazz)
        var i = 0
        for (columnName in columnNames) {
            realmQuery.equalTo(columnName, columnValues[i])
            i++
        }
        if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realmQuery.notEqualTo("status", 3)
        }
        if (sortColumn != null) {

            realmQuery.sort(sortColumn, Sort.ASCENDING)
        }


        return realmQuery.findFirst()
    }

    fun <T : RealmModel?> fetchRealmResultsDynamicUsingMap(clazz: Class<T>, map: HashMap<String, Any>, sortColumn: String): RealmResults<T> {
        val realmQuery = realm.where(clazz)


        for (mutableEntry in map) {

            val key = mutableEntry.key
            val any = mutableEntry.value
            // Values of any type not listed here add no condition, so that entry does not narrow
            // the results.
            when (any) {
                is Short -> {
                    realmQuery.equalTo(key, any)
                }

                is Float -> {
                    realmQuery.equalTo(key, any)
                }

                is Long -> {
                    realmQuery.equalTo(key, any)
                }

                is Date -> {
                    realmQuery.equalTo(key, any)
                }

                is Boolean -> {
                    realmQuery.equalTo(key, any)
                }

                is Double -> {
                    realmQuery.equalTo(key, any)
                }

                is String -> {
                    realmQuery.equalTo(key, any)
                }

                is Int -> {
                    realmQuery.equalTo(key, any)
                }

                is Byte -> {
                    realmQuery.equalTo(key, any as Byte)
                }

                is ByteArray-> {
                    realmQuery.equalTo(key, any)
                }

            }

        }
        if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realmQuery.notEqualTo("status", 3)
        }


        realmQuery.sort(sortColumn, Sort.ASCENDING)

        // Async results are empty until loading finishes; read them after isLoaded or from a
        // change listener.
        return realmQuery.findAllAsync()
    }

    fun <T : RealmModel?> fetchRealmModelDynamicUsingMapSync(clazz: Class<T>, map: HashMap<String, Any>, sortColumn: String? = null): T? {
        val realmQuery = realm.where(clazz)


        for (mutableEntry in map) {

            val key = mutableEntry.key
            val any = mutableEntry.value
            when (any) {
                is Short -> {
                    realmQuery.equalTo(key, any)
                }

                is Float -> {
                    realmQuery.equalTo(key, any)
                }

                is Long -> {
                    realmQuery.equalTo(key, any)
                }

                is Date -> {
                    realmQuery.equalTo(key, any)
                }

                is Boolean -> {
                    realmQuery.equalTo(key, any)
                }

                is Double -> {
                    realmQuery.equalTo(key, any)
                }

                is String -> {
                    realmQuery.equalTo(key, any)
                }

                is Int -> {
                    realmQuery.equalTo(key, any)
                }

                is Byte -> {
                    realmQuery.equalTo(key, any as Byte)
                }

                is ByteArray -> {
                    realmQuery.equalTo(key, any)
                }

            }

        }
        if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realmQuery.notEqualTo("status", 3)
        }
        if (sortColumn != null) {

            realmQuery.sort(sortColumn, Sort.ASCENDING)
        }


        return realmQuery.findFirst()
    }

    fun <T> convertToMutableList(realmList: RealmList<T>): MutableList<T> where T : RealmModel? {
        return getRealm().copyFromRealm(realmList)
    }

    interface CallBackWithChangeListener<T> {
        /***
         * This method is called when a change is made on an object
         * @param s The changed object
         * @param changeListener Listener to further register when any update occurs on collection
         */
        fun onChange(s: T, changeListener: RealmChangeListener<T>)
    }

    interface RealmChangeCallBack<T> {
        fun onChange(realmModel: T)
    }

    interface RealmChangeCallBackMultiType<T, R> {
        fun onChange(realmModel: T): R
    }

    interface RealmCallBack {
        fun onSuccess()
        fun onFailed(error: Throwable)
    }


    fun <T : RealmModel> fetchRealmResultWithOutStatusAndSort(aClass: Class<T>, defaultSort: String? = null, containColumn: String = "firstName", containColumn2: String = "middleName", containColumn3: String = "lastName", searchValue: String? = null, limit: Long = 0, fieldNames: Array<String>?, fieldSorts: Array<Sort>?): RealmResults<T> {
        val realmQuery = realm.where(aClass)

        // A limit of 0 means no limit is applied.
        if (limit != 0.toLong()) realmQuery.limit(limit)

        if (searchValue != null) {

            val split = searchValue.trim().replace("\\s+", " ").split(" ").toTypedArray()

            for (value in split) {
                realmQuery.contains(containColumn, value, Case.INSENSITIVE).or().contains(containColumn2, value, Case.INSENSITIVE).or().contains(containColumn3, value, Case.INSENSITIVE)
            }
        }


        // Sorting is applied only when both arrays are given, and they must be the same length,
        // one Sort per field.
        if (fieldNames != null && fieldSorts != null)
            realmQuery.sort(fieldNames, fieldSorts)
        return realmQuery.findAllAsync()
    }


    /**
     * Fetches the first record matching the map conditions and returns a detached copy of it.
     *
     * @return the copy of the first matching record, or null if none is found
     */
    fun <T : RealmModel?> fetchRealmModelDynamicUsingMapCopy(clazz: Class<T>, map: HashMap<String, Any>, sortColumn: String?): T? {
        val realmQuery = realm.where(clazz)


        for (mutableEntry in map) {

            val key = mutableEntry.key
            val any = mutableEntry.value
            when (any) {
                is Short -> {
                    realmQuery.equalTo(key, any)
                }

                is Float -> {
                    realmQuery.equalTo(key, any)
                }

                is Long -> {
                    realmQuery.equalTo(key, any)
                }

                is Date -> {
                    realmQuery.equalTo(key, any)
                }

                is Boolean -> {
                    realmQuery.equalTo(key, any)
                }

                is Double -> {
                    realmQuery.equalTo(key, any)
                }

                is String -> {
                    realmQuery.equalTo(key, any)
                }

                is Int -> {
                    realmQuery.equalTo(key, any)
                }

                is Byte -> {
                    realmQuery.equalTo(key, any as Byte)
                }

                is ByteArray -> {
                    realmQuery.equalTo(key, any)
                }

            }

        }
        if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realmQuery.notEqualTo("status", 3)
        }
        if (sortColumn != null) {

            realmQuery.sort(sortColumn, Sort.ASCENDING)
        }
        // findFirst runs twice, once to check for null and once to copy.
        return if (realmQuery.findFirst() == null) {
            null
        } else {
            // The copy is detached, so it can be read after the realm closes but does not see
            // later changes.
            realm.copyFromRealm(realmQuery.findFirst()!!)
        }
    }

    /**
     * @param aClass The RealmModel to be queried
     * @param equalTo HashMap of where parameters to equal To
     * @param greaterThan HashMap of where parameters to greater than or equal to
     * @param sort HashMap of sort and use  query.sort
     * @return the detached copies of the query results
     */
    fun <T : RealmModel?> fetchDetachedCopy(aClass: Class<T>, equalTo: HashMap<String, RealmAny>? = null,
                                            sort: HashMap<String, Sort>? = null,
                                            greaterThan: HashMap<String, RealmAny>? = null,
                                           ): List<T> {
        val realmQuery = realm.where(aClass)

        equalTo?.let {
            for (fields in it) {
                realmQuery.equalTo(fields.key, fields.value)
            }
        }

        // Despite the parameter name, the bound is inclusive: a value of 5 keeps rows whose field
        // is 5 or more.
        greaterThan?.let {
            for (fields in it) {
                realmQuery.greaterThanOrEqualTo(fields.key, fields.value)
            }
        }


        sort?.let {
            // A HashMap has no defined key order, so when several fields are given, which field
            // sorts first is not fixed. Keys and values come from the same map, so each field
            // still gets its own Sort.
            realmQuery.sort(it.keys.toTypedArray(), it.values.toTypedArray())
        }

        // Detached copies: later writes to the realm do not appear in this list.
        return realm.copyFromRealm(realmQuery.findAll())
    }

    /**
     * this method is used to fetch from the Realm with the specified parameter
     * @param aClass The RealmModel to be queried
     * @param equalTo HashMap of where parameters to equal To
     * @param greaterThan HashMap of where parameters to greater than or equal to
     * @param sort HashMap of sort and use  query.sort
     * @param rawPredicate raw Realm query predicate appended to the query
     * @return the RealmResult
     */
    fun <T : RealmModel?> fetchRealmResultsUsingRawPredicate(aClass: Class<T>, equalTo: HashMap<String, RealmAny>? = null,
                                            sort: HashMap<String, Sort>? = null,
                                            greaterThan: HashMap<String, RealmAny>? = null,
                                            rawPredicate: String? = null): RealmResults<T> {
        val realmQuery = realm.where(aClass)

        equalTo?.let {
            for (fields in it) {
                realmQuery.equalTo(fields.key, fields.value)
            }
        }

        greaterThan?.let {
            for (fields in it) {
                realmQuery.greaterThanOrEqualTo(fields.key, fields.value)
            }
        }


        sort?.let {
            realmQuery.sort(it.keys.toTypedArray(), it.values.toTypedArray())
        }

        rawPredicate?.let {
            // The raw predicate is joined to the equalTo and greaterThan conditions added above
            // it.
            realmQuery.rawPredicate(rawPredicate)
        }

        // Managed, live results that can only be used on the thread that owns this realm.
        return realmQuery.findAll()
    }

}
