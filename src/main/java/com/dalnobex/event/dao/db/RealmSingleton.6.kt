package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.ui.base.AppConstants
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults

class RealmSingleton {
    companion object {
        /**
         * Every method reads this shared instance, so one Realm serves all RealmSingleton objects;
         * reading it before it is assigned throws UninitializedPropertyAccessException.
         */
        private lateinit var realm: Realm

    }
    /**
     * Receives the first result of a one-shot async query.
     */
    interface RealmChangeCallBack<T> {
        fun onChange(t: T)
    }

    /**
     * findAllAsync returns right away with results that are not yet loaded. Read them only after
     * isLoaded or a change listener reports data.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkAsync(
        aClass: Class<T>,
        columnValue: Int
    ): RealmResults<T> {
        // Classes implementing SyncRequired also drop rows whose status is 3; every method uses
        // this check except fetchRealmResultsWithBackLinks and fetchRealmListForVoting.
        return if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .notEqualTo("status", 3)
                .and()
                .equalTo("editionId", columnValue)
                .findAllAsync()
        } else {
            realm.where(aClass)
                .and()
                .equalTo("editionId", columnValue)
                .findAllAsync()
        }
    }


    fun <T : RealmModel> fetchRealmListWithBackLinks(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int
    ): RealmList<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .findAll()
        }
        // Copies the current matches into an unmanaged list. It is a snapshot that later writes
        // will not update, and it is empty when nothing matches.
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }

    fun <T : RealmModel> fetchRealmListWithBackLinksWithSort(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        sortColumnName: String,
        notEmptyColumn: String,
    ): RealmList<T> {

        // Only SyncRequired classes get the sort, non-empty and status filters. Other classes are
        // matched on the column value alone, in storage order.
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumnName)
                .isNotEmpty(notEmptyColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .findAll()
        }
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }


    /**
     * For SyncRequired classes the or() sits between isNotEmpty conditions inside an otherwise
     * ANDed chain. Other classes get only the column match: no sort, non-empty or status filter.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinksWithMultipleNonEmptyColumns(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        sortColumnName: String,
        notEmptyColumn: String,
        notEmptyColumn2: String,
        notEmptyColumn3: String,
    ): RealmList<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumnName)
                .isNotEmpty(notEmptyColumn)
                .isNotEmpty(notEmptyColumn2)
                .or()
                .isNotEmpty(notEmptyColumn3)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .findAll()
        }
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }


    /**
     * Unlike the other overloads, this one sorts in both branches.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinks(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        sortColumn: String
    ): RealmList<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .findAll()
        }
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }

    fun <T : RealmModel> fetchDataWithBackLinksNonEmptyAndSorted(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        nonEmptyColumn: String,
        sortColumn: String
    ): RealmResults<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .findAll()
        }
        return results
    }


    /**
     * Rows must equal value 0 in column 0 and differ from value 1 in column 1. Both arrays need at
     * least two entries.
     */
    fun <T : RealmModel> fetchDataWithBackLinksNonEmptyAndSorted(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>,
        nonEmptyColumn: String,
        sortColumn: String
    ): RealmResults<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .notEqualTo(columnNames[1], columnValues[1])
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .notEqualTo(columnNames[1], columnValues[1])
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .findAll()
        }
        return results
    }



    /**
     * Only index 0 of columnNames and columnValues is read. Any extra entries are ignored.
     */
    fun <T : RealmModel> fetchLocationWithBreaksDataWithBackLinksNonEmptyAndSorted(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>,
        nonEmptyColumn: String,
        sortColumn: String
    ): RealmResults<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .findAll()
        }
        return results
    }

    /**
     * inColumnName may hold any one of columnValues. columnName must also equal columnValue in
     * every case.
     */
    fun <T : RealmModel> fetchRealmListInQuerySort(
        aClass: Class<T>,
        inColumnName: String,
        columnValues: Array<Int>,
        columnName:String,
        columnValue:Int,
        sortColumn:String
    ): RealmList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))  realm.where(aClass)
            .`in`(inColumnName, columnValues)
            .equalTo(columnName,columnValue)
            .sort(sortColumn)
            .notEqualTo("status", 3)
            .findAll() else realm.where(aClass)
            .`in`(inColumnName, columnValues)
            .equalTo(columnName,columnValue)
            .sort(sortColumn)
            .findAll()
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }

    fun <T : RealmModel> fetchRealmListWithBackLinksAsync(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int
    ): RealmResults<T> {
        return if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .findAllAsync()
        }
    }

    /**
     * Results load in the background and arrive only through dataUpdated, at most once. The
     * calling thread must have a Looper for async queries and change listeners.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinksAsync(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>,
        sortColumn: String,
        nonEmptyColumn: String,
        dataUpdated: RealmChangeCallBack<RealmResults<T>>
    ) {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .sort(sortColumn)
                .isNotEmpty(nonEmptyColumn)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .sort(sortColumn)
                .isNotEmpty(nonEmptyColumn)
                .findAllAsync()
        }
        // One-shot listener: detaches itself after the first delivered result
        val realmChangeListener = object : RealmChangeListener<RealmResults<T>> {
            override fun onChange(t: RealmResults<T>) {
                results.removeChangeListener(this)
                dataUpdated.onChange(t)
            }
        }
        results.addChangeListener(realmChangeListener)
    }

    /**
     * Other classes get only the column match, with no sort or non-empty filter.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinksAsync(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        sortColumn: String,
        nonEmptyColumn: String
    ): RealmResults<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .isNotEmpty(nonEmptyColumn)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .findAllAsync()
        }
        return results
    }

    fun <T : RealmModel> testAsyncQuery(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>,
        sortColumn: String,
        dataUpdated: RealmChangeCallBack<RealmResults<T>>
    ) {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .notEqualTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAllAsync()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .notEqualTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .findAllAsync()
        }
        // One-shot listener: detaches itself after the first delivered result
        val realmChangeListener = object : RealmChangeListener<RealmResults<T>> {
            override fun onChange(t: RealmResults<T>) {
                results.removeChangeListener(this)
                dataUpdated.onChange(t)
            }
        }
        results.addChangeListener(realmChangeListener)
    }


    /**
     * Always filters by AppConstants.editionId and not by a parameter. Both branches use the same
     * conditions, so SyncRequired rows with status 3 are not excluded here.
     */
    fun <T : RealmModel> fetchRealmResultsWithBackLinks(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int
    ): RealmResults<T> {

        Log.d(
            "QueryParams",
            columnName + columnValue + AppConstants.editionId
        )
        return if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnName, columnValue)
                .equalTo("editionId", AppConstants.editionId)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo("editionId", AppConstants.editionId)
                .equalTo(columnName, columnValue)
                .findAll()
        }
    }

    /**
     * Pairs names and values by index and ANDs them, e.g. ["a","b"] with [1,2] matches a == 1 AND
     * b == 2. columnValues must be at least as long as columnNames. An empty columnNames matches
     * every row, apart from the status filter.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinks(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): RealmList<T> {

        return if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            val realmList = RealmList<T>()
            realm.where(aClass).apply {
                var i = 0
                columnNames.forEach {
                    Log.d("TEST_LOOPED_QUERY", "fetchRealmListWithBackLinks: $it--${columnValues[i]}")
                    this.equalTo(it, columnValues[i])
                    i++
                }
                notEqualTo("status", 3)
            }.findAll().apply {
                realmList.addAll(this.subList(0, this.size))
            }
            realmList
        } else {
            val realmList = RealmList<T>()
            realm.where(aClass).apply {
                var i = 0
                columnNames.forEach {
                    this.equalTo(it, columnValues[i])
                    i++
                }
            }.findAll().apply {
                realmList.addAll(this.subList(0, this.size))
            }
            realmList
        }
    }

    /**
     * Needs three entries in each array. No status filter is applied, even for SyncRequired
     * classes.
     */
    fun <T : RealmModel> fetchRealmListForVoting(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): RealmList<T> {

        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .and()
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .findAll()
        }
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }


    /**
     * Needs two entries in each array, and both pairs must match.
     */
    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): RealmResults<T> {
        return if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .notEqualTo("status", 3)
                .findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .and()
                .equalTo(columnNames[1], columnValues[1])
                .findAll()
        }
    }


}
