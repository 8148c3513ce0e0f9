package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

// Realm query helpers that build, sort, filter and count results for a given model class.
// Models implementing SyncRequired skip rows whose status is 3.
class RealmSingleton {

    /**
     * Every instance reads this one shared field. Reading it before it is assigned throws
     * UninitializedPropertyAccessException. Realm instances are tied to the thread that opened
     * them, so these helpers must run on that thread.
     */
    companion object {
        private lateinit var realm: Realm
    }

    fun getTableCountAsLong(aClass: Class<out RealmModel>): Long {
        return realm.where(aClass).count()
    }

    fun getTableCountAsInt(aClass: Class<out RealmModel>): Int {
        return realm.where(aClass).count().toInt()
    }

    fun <T : RealmModel> inQueryWithBackLinkAsyncWithNotNull(
        aClass: Class<T>,
        notNullColumn:String,
        columnName: String,
        columnValues: Array<Int?>,
        andColumn: String,
        andValue: Int,
        sortColumn: String
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        // Only SyncRequired models are filtered on "status". Querying a field a model lacks makes
        // Realm throw, so other models skip that predicate.
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            // findAllAsync returns at once with results that are not loaded yet. Callers must wait
            // for a change notification or isLoaded() before reading rows.
            realmResults = realm.where(aClass)
                .isNotNull(notNullColumn)
                .`in`(columnName, columnValues)
                .and()
                .equalTo(andColumn, andValue)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realmResults = realm.where(aClass)
                .isNotNull(notNullColumn)
                .`in`(columnName, columnValues)
                .and()
                .equalTo(andColumn, andValue)
                .findAllAsync()
        }
        return realmResults
    }

    fun <T : RealmModel> fetchNotNull(
        aClass: Class<T>,
        notNullColumn: String,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            // Uses columnNames[0..1] and columnValues[0..1] only. Shorter arrays throw
            // ArrayIndexOutOfBoundsException, and extra entries are ignored.
            realmResults = realm.where(aClass)
                .isNotNull(notNullColumn)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realmResults = realm.where(aClass)
                .isNotNull(notNullColumn)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .findAllAsync()
        }
        return realmResults
    }

    fun <T : RealmModel> inQueryWithBackLinkAsync(
        aClass: Class<T>,
        columnName: String,
        inColumnValues: Array<Int?>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        fieldName: Array<String>,
        fieldSort: Array<Sort>
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            // Both equality pairs must match. fieldName and fieldSort are paired by index, so they
            // must be the same length.
            realmResults = realm.where(aClass).`in`(columnName, inColumnValues)
                .and()
                .equalTo(columnNames[0], columnValues[0])
                .and()
                .equalTo(columnNames[1], columnValues[1])
                .sort(fieldName, fieldSort)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realmResults = realm.where(aClass).`in`(columnName, inColumnValues)
                .and()
                .equalTo(columnNames[0], columnValues[0])
                .and()
                .equalTo(columnNames[1], columnValues[1])
                .findAllAsync()
        }
        return realmResults
    }

    fun <T : RealmModel> inQueryWithBackLinkAsync(
        aClass: Class<T>,
        columnName: String,
        inColumValues: Array<Int?>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realmResults = realm.where(aClass).`in`(columnName, inColumValues)
                .and()
                .equalTo(columnNames[0], columnValues[0])
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realmResults = realm.where(aClass).`in`(columnName, inColumValues)
                .and()
                .equalTo(columnNames[0], columnValues[0])
                .sort(sortColumn)
                .findAllAsync()
        }
        return realmResults
    }

    fun <T : RealmModel> inQueryRealmResults(
        aClass: Class<T>,
        columnName: String,
        columnValues: Array<Int?>
    ): RealmResults<T> {
        return realm.where(aClass).`in`(columnName, columnValues).findAll()
    }

    fun <T : RealmModel> inQuery(
        aClass: Class<T>,
        columnName: String,
        columnValues: Array<Int?>
    ): RealmResults<T> {
        return realm.where(aClass).`in`(columnName, columnValues).findAll()
    }

    fun <T : RealmModel> inQuery(
        aClass: Class<T>,
        columnName: String,
        columnValues: Array<Int?>,
        editionId: Int,
        sortColumn: String? = null
    ): RealmResults<T> {
        val realmQuery: RealmQuery<T>
        // The "status" and "editionId" predicates are applied without the SyncRequired check, so
        // aClass must declare both fields.
        realmQuery = realm.where(aClass)
            .`in`(columnName, columnValues)
            .equalTo("editionId", editionId)
            .notEqualTo("status", 3)
        // The sort is applied to realmQuery itself, so its return value is not reassigned.
        if (sortColumn != null)
            realmQuery.sort(sortColumn)
        return realmQuery.findAll()
    }

    fun <T : RealmModel> inQueryAsync(
        aClass: Class<T>,
        columnName: String,
        inColumValues: Array<Int?>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String,
        dataUpdated: RealmChangeCallBack<RealmResults<T>>
    ) {
        val realmResults: RealmResults<T>

        realmResults = realm.where(aClass)
            .`in`(columnName, inColumValues)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .sort(sortColumn)
            .notEqualTo("status", 3)
            .findAllAsync()

        // Forwards every change of these results to the callback, including the first load, for as
        // long as the listener stays registered.
        val realmChangeListener = RealmChangeListener<RealmResults<T>> {
            dataUpdated.onChange(
                it
            )
        }

        realmResults.addChangeListener(realmChangeListener)
    }

    fun <T : RealmModel> inQueryAsync(
        aClass: Class<T>,
        columnName: String,
        inColumValues: Array<Int?>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String,
        dataUpdated: RealmChangeListener<RealmResults<T>>
    ) {
        Log.d("MethodCalled", "METHOD_CALLED1")
        val realmResults: RealmResults<T>

        realmResults = realm.where(aClass)
            .`in`(columnName, inColumValues)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .sort(sortColumn)
            .notEqualTo("status", 3)
            .findAllAsync()

        // Declared nullable first so the lambda can refer to its own listener. By the time Realm
        // calls it, the variable has been assigned.
        var realmChangeListener: RealmChangeListener<RealmResults<T>>? = null
        realmChangeListener = RealmChangeListener<RealmResults<T>> {
            if (realmChangeListener != null) {
                Log.d("MethodCalled", "METHOD_CALLED2")
                dataUpdated.onChange(
                    it
                )
                // Runs after the first delivery and clears listeners registered on the Realm
                // instance.
                realm.removeAllChangeListeners()
            }
        }

        realmResults.addChangeListener(realmChangeListener)
    }

    fun <T : RealmModel> inQueryAsync(
        aClass: Class<T>,
        columnName: String,
        inColumValues: Array<Int?>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String,
        limit: Long
    ): RealmResults<T> {
        val realmResults: RealmResults<T>

        realmResults = realm.where(aClass)
            .`in`(columnName, inColumValues)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .sort(sortColumn)
            .limit(limit)
            .notEqualTo("status", 3)
            .findAllAsync()

        return realmResults
    }

    fun <T : RealmModel> inQuery(
        aClass: Class<T>,
        columnName: String,
        inColumValues: Array<Int?>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        Log.d("MethodCalled", "METHOD_CALLED1")
        realmResults = realm.where(aClass)
            .`in`(columnName, inColumValues)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .sort(sortColumn)
            .notEqualTo("status", 3)
            .findAll()
        return realmResults
    }

    fun <T : RealmModel> inQueryAsync(
        aClass: Class<T>,
        inColumnName: String,
        inColumnValues: Array<Int?>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String,
        dataUpdated: CallBackWithChangeListener<RealmResults<T>>
    ) {
        // Always filters on "status", so aClass must declare that field.
        val realmResults = realm.where(aClass)
            .`in`(inColumnName, inColumnValues)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .sort(sortColumn)
            .notEqualTo("status", 3)
            .findAllAsync()

        var realmChangeListener: RealmChangeListener<RealmResults<T>>? = null
        // One-shot listener: it unregisters itself before calling back, so the callback runs once
        // per registration. The callback receives the listener so it can re-register it if needed.
        realmChangeListener = RealmChangeListener<RealmResults<T>> {
            val listener = realmChangeListener
            if (listener != null) {
                realmResults.removeChangeListener(listener)
                dataUpdated.onChange(
                    it,
                    listener
                )
            }
        }

        realmResults.addChangeListener(realmChangeListener)
    }

    fun <T : RealmModel> inQueryAsync(
        aClass: Class<T>,
        inColumName: String,
        inColumValues: Array<Int?>,
        columnName: String,
        columnValue: Int
    ): RealmResults<T> {
        val realmResults: RealmResults<T>

        // No status filter and no sort are applied here. Rows come back in Realm's default order.
        realmResults = realm.where(aClass)
            .`in`(inColumName, inColumValues)
            .equalTo(columnName, columnValue)
            .findAllAsync()

        return realmResults
    }

    fun fetchRealmResult(aClass: Class<out RealmModel>): RealmResults<out RealmModel> {
        return realm.where(aClass).findAll()
    }

    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        realmResults = realm.where(aClass)
            .equalTo(columnName, columnValue)
            .findAll()
        return realmResults
    }

    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        sortColumn: String
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            // Rows with status 3 are dropped for SyncRequired models only.
            realmResults = realm.where(aClass)
                .equalTo(columnName, columnValue)
                .notEqualTo("status", 3)
                .sort(sortColumn)
                .findAll()
        } else {
            realmResults = realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .findAll()
        }
        return realmResults
    }

    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        realmResults =
            realm.where(aClass)
                .findAll()
        return realmResults
    }

    fun getTableCountAsInt(
        aClass: Class<out RealmModel>,
        columnNames: Array<String>,
        columnValues: Array<Int?>
    ): Int {
        // Counts rows matching both pairs. count() returns Long, and toInt() truncates values
        // above Int.MAX_VALUE.
        return realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .count().toInt()
    }

    fun getActiveCountOnly(
        aClass: Class<out RealmModel>,
        columnNames: Array<String>,
        columnValues: Array<Int?>
    ): Int {
        // The second pair is an exclusion. With ["editionId", "status"] and [5, 3], this counts
        // edition 5 rows whose status is not 3.
        return realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .notEqualTo(columnNames[1], columnValues[1])
            .count().toInt()
    }

    fun getActiveCountOnly(
        aClass: Class<out RealmModel>, columnName: String, columnValue: Int
    ): Int {
        // Always filters on "status", so aClass must declare that field.
        return realm.where(aClass)
            .equalTo(columnName, columnValue)
            .notEqualTo("status", 3)
            .count().toInt()
    }

    fun getActiveWithNonEmptyCountOnly(
        aClass: Class<out RealmModel>,
        columnName: String,
        columnValue: Int,
        nonEmptyColumn:String
    ): Int {
        // isNotEmpty only applies to string, binary or list fields. A zero-length string or empty
        // list is excluded.
        return realm.where(aClass)
            .equalTo(columnName, columnValue)
            .isNotEmpty(nonEmptyColumn)
            .notEqualTo("status", 3)
            .count().toInt()
    }


    /**
     * Receives every result update from the listener registered in inQueryAsync.
     */
    interface RealmChangeCallBack<T> {
        fun onChange(realmResults: T)
    }

    /**
     * Receives the one-shot result together with the listener that delivered it, which is already
     * unregistered.
     */
    interface CallBackWithChangeListener<T> {
        fun onChange(realmResults: T, changeListener: RealmChangeListener<T>)
    }

}
