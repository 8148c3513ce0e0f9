package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.ui.base.AppConstants
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort

/**
 * For classes that implement SyncRequired, every query here also drops rows whose status is 3.
 * Other classes are not filtered on status.
 */
object RealmSingleton {

    interface RealmChangeCallBack<T> {
        fun onChange(t: T)
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. Every fetch
     * below uses this one instance, and a Realm instance may only be used on the thread that
     * opened it.
     */
    private lateinit var realm: Realm


    /**
     * @param aClass target class
     * @param columnNames Array<String> of column names
     * @param columnValues Array<Int> of column values
     * @param sortColumn Column name for sorting
     * @return Single instance of RealmResults<T>
     */
    fun <T : RealmModel> fetchRealmResultsAsyncThree(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int>, sortColumn: String, limit: Long): RealmResults<T> = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
        .equalTo(columnNames[0], columnValues[0])
        .equalTo(columnNames[1], columnValues[1])
        .equalTo(columnNames[2], columnValues[2])
        .sort(sortColumn)
        .notEqualTo("status", 3)
        .limit(limit)
        .findAllAsync()
    else realm.where(aClass)
        .equalTo(columnNames[0], columnValues[0])
        .equalTo(columnNames[1], columnValues[1])
        .sort(sortColumn).findAllAsync()


    /**
     * @param aClass target class
     * @param columnNames Array<String> of column names
     * @param columnValues Array<Int> of column values
     * @param sortColumn Column name for sorting
     * @return Single instance of RealmResults<T>
     */
    fun <T : RealmModel> fetchRealmResultsAsync(
        aClass: Class<T>, columnNames: Array<String>,
        columnValues: Array<Int>, sortColumn: String, notEmptyColumn: String
    ): RealmResults<T> = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
        .equalTo(columnNames[0], columnValues[0])
        .notEqualTo(columnNames[1], columnValues[1])
        .isNotEmpty(notEmptyColumn)
        .sort(sortColumn)
        .notEqualTo("status", 3)
        .findAllAsync()
    else
        realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .notEqualTo(columnNames[1], columnValues[1])
            .isNotEmpty(notEmptyColumn)
            .sort(sortColumn)
            .findAllAsync()


    /**
     * @param aClass target class
     * @param columnNames Array<String> of column names
     * @param columnValues Array<Int> of column values
     * @param sortColumn Column name for sorting
     * @return Single instance of RealmResults<T>
     */
    fun <T : RealmModel> fetchRealmResultsAsync(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int>, sortColumn: String): RealmResults<T> =
        if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAllAsync()
        else realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .sort(sortColumn)
            .findAllAsync()

    /**
     * @param aClass target class
     * @param columnName Column name
     * @param columnValue Column value
     * @param sortColumn Column name for sorting
     * @return Single instance of RealmResults<T>
     */
    fun <T : RealmModel> fetchRealmResultsAsync(aClass: Class<T>, columnName: String, columnValue: Int, sortColumn: String): RealmResults<T> =
        if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
            .equalTo(columnName, columnValue)
            .sort(sortColumn)
            .notEqualTo("status", 3)
            .findAllAsync()
        else realm.where(aClass)
            .equalTo(columnName, columnValue)
            .sort(sortColumn)
            .findAllAsync()

    /**
     * Realm requires fieldName and fieldSort to have the same length, pairing each field with the
     * order at the same index.
     */
    fun <T : RealmModel> fetchRealmResultsAsync(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        fieldName: Array<String>,
        fieldSort: Array<Sort>
    ): RealmResults<T> =
        if (SyncRequired::class.java.isAssignableFrom(aClass)
        ) realm.where(aClass)
            .equalTo(columnName, columnValue)
            .sort(fieldName, fieldSort)
            .notEqualTo("status", 3)
            .findAllAsync()
        else realm.where(aClass)
            .equalTo(columnName, columnValue)
            .sort(fieldName, fieldSort)
            .findAllAsync()

    fun <T : RealmModel> fetchAsMutableList(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): MutableList<T> {
        // Both column arrays need at least two entries. The result is copied out with
        // copyFromRealm, so the caller gets plain objects that are no longer tied to the Realm.
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .and()
            .equalTo(columnNames[1], columnValues[1])
            .and()
            .notEqualTo("status", 3)
            .findAll()
        else realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .and()
            .equalTo(columnNames[1], columnValues[1])
            .and()
            .findAll()
        var finalList: MutableList<T> = mutableListOf()
        results?.let { finalList = realm.copyFromRealm(it) }
        return finalList
    }

    /**
     * This opens its own default instance and use closes it afterwards. The copies made inside the
     * transaction are detached, so they stay readable after the close.
     */
    fun <T : RealmModel> getMutableList(results: RealmList<T>): MutableList<T> {
        var finalList: MutableList<T> = mutableListOf()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                results.let { finalList = realm.copyFromRealm(it) }
            }
        }
        return finalList
    }


    /**
     * The list holds unmanaged copies. Editing them does not write back to the database until they
     * are saved again.
     */
    fun <T : RealmModel> fetchDetachedRealmList(aClass: Class<T>, columnName: String, columnValue: Int): RealmList<T> {
        val results = realm.where(aClass).equalTo(columnName, columnValue).findAll()
        val list: RealmList<T> = RealmList()
        results?.let { list.addAll(realm.copyFromRealm(it)) }
        return list
    }

    fun <T : RealmModel> fetchDetachedRealmList(aClass: Class<T>): RealmList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass).notEqualTo("status", 3).findAll()
        else realm.where(aClass).findAll()
        val list: RealmList<T> = RealmList()
        results?.let { list.addAll(realm.copyFromRealm(it)) }
        return list
    }

    fun <T : RealmModel> fetchDetachedRealmList(aClass: Class<T>, columnValue: Int): RealmList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
            .notEqualTo("status", 3).and()
            .equalTo("editionId", columnValue).findAll()
        else realm.where(aClass).equalTo("editionId", columnValue).findAll()
        val list: RealmList<T> = RealmList()
        results?.let { list.addAll(realm.copyFromRealm(it)) }
        return list
    }

    /**
     * The RealmList is returned as a MutableList, and it contains detached copies.
     */
    fun <T : RealmModel> fetchAsMutableList(aClass: Class<T>, columnValue: Int): MutableList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
            .notEqualTo("status", 3)
            .and()
            .equalTo("editionId", columnValue)
            .findAll()
        else realm.where(aClass).equalTo("editionId", columnValue).findAll()
        val list: RealmList<T> = RealmList()
        results?.let { list.addAll(realm.copyFromRealm(it)) }
        return list
    }

    /**
     * sort has a default, so dataUpdated has to be passed by name when sort is left out.
     */
    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>,
        columnValue: Int,
        sortColumnName: String,
        sort: Sort = Sort.ASCENDING,
        dataUpdated: RealmChangeCallBack<RealmResults<T>>
    ) {
        Log.d("ChangeCalled", "123")
        // In the SyncRequired branch, sort is applied before the editionId filter. Realm evaluates
        // predicates regardless of that order.
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass)
                .notEqualTo("status", 3)
                .and()
                .sort(sortColumnName, sort)
                .equalTo("editionId", columnValue)
                .findAllAsync()
        else realm.where(aClass)
            .equalTo("editionId", columnValue)
            .sort(sortColumnName, sort)
            .findAllAsync()
        // The listener removes itself, so only the first result is delivered
        var realmChangeListener: RealmChangeListener<RealmResults<T>>? = null
        // The variable is declared before the lambda so that the lambda can refer to it and
        // unregister itself.
        realmChangeListener = RealmChangeListener<RealmResults<T>> { result ->
            realmChangeListener?.let { results.removeChangeListener(it) }
            dataUpdated.onChange(result)
        }
        results.addChangeListener(realmChangeListener)
    }

    /**
     * Rows whose columnName equals notEqualToValue are excluded in both branches. The editionId
     * and status filters follow the same rules as fetchRealmResults.
     */
    fun <T : RealmModel> fetchRealmResultsWithNoZero(
        aClass: Class<T>,
        columnValue: Int,
        sortColumnName: String,
        columnName: String,
        notEqualToValue: Int,
        sort: Sort = Sort.ASCENDING,
        dataUpdated: RealmChangeCallBack<RealmResults<T>>
    ) {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass)
                .notEqualTo(columnName, notEqualToValue)
                .and()
                .notEqualTo("status", 3)
                .sort(sortColumnName, sort)
                .equalTo("editionId", columnValue)
                .findAllAsync()
        else realm.where(aClass)
            .notEqualTo(columnName, notEqualToValue)
            .equalTo("editionId", columnValue)
            .sort(sortColumnName, sort)
            .findAllAsync()
        // The listener removes itself, so only the first result is delivered
        var realmChangeListener: RealmChangeListener<RealmResults<T>>? = null
        realmChangeListener = RealmChangeListener<RealmResults<T>> { result ->
            realmChangeListener?.let { results.removeChangeListener(it) }
            dataUpdated.onChange(result)
        }
        results.addChangeListener(realmChangeListener)

    }

    /**
     * Only SyncRequired classes are filtered by the current AppConstants.editionId, by status and
     * by the non-null column. Other classes return every row. The list holds managed objects, not
     * copies.
     */
    fun <T : RealmModel> fetchRealmListWithoutNull(aClass: Class<T>, columnName: String): RealmList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
            .equalTo("editionId", AppConstants.editionId)
            .notEqualTo("status", 3)
            .isNotNull(columnName)
            .findAll()
        else realm.where(aClass).findAll()

        val list: RealmList<T> = RealmList()
        // subList(0, size) covers every result, so an empty query gives an empty list.
        list.addAll(results.subList(0, results.size))
        return list
    }

    /**
     * Unlike fetchDetachedRealmList, these results are not copied. They stay live and tied to the
     * thread that opened realm.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinks(aClass: Class<T>, columnValue: Int): RealmList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass).notEqualTo("status", 3).and().equalTo("editionId", columnValue).findAll()
        else
            realm.where(aClass).and().equalTo("editionId", columnValue).findAll()
        val list: RealmList<T> = RealmList()
        list.addAll(results.subList(0, results.size))
        return list
    }

    /**
     * Results are always sorted by sortColumn in descending order. The order is fixed, not taken
     * from a parameter.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinks(
        aClass: Class<T>,
        columnValue: Int,
        sortColumn: String
    ): RealmList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass)
                .notEqualTo("status", 3)
                .equalTo("editionId", columnValue)
                .sort(sortColumn, Sort.DESCENDING)
                .findAll()
        else
            realm.where(aClass).and().equalTo("editionId", columnValue)
                .sort(sortColumn, Sort.DESCENDING)
                .findAll()
        val list: RealmList<T> = RealmList()
        list.addAll(results.subList(0, results.size))
        return list
    }

    /**
     * Results are synchronous and live, and they update as the underlying rows change.
     */
    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnValue: Int): RealmResults<T> =
        if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass).notEqualTo("status", 3).and().equalTo("editionId", columnValue).findAll()
        else
            realm.where(aClass).and().equalTo("editionId", columnValue).findAll()

    /**
     * The listener is never removed, so dataUpdated runs once per change to the results, and the
     * list passed to it holds managed objects.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkAsync(aClass: Class<T>, columnValue: Int, dataUpdated: RealmChangeCallBack<RealmList<T>>) {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass).notEqualTo("status", 3).and().equalTo("editionId", columnValue).findAllAsync()
        else
            realm.where(aClass).and().equalTo("editionId", columnValue).findAllAsync()
        val list: RealmList<T> = RealmList()
        results.addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<T>> { changed, _ ->
            Log.d("ChangeCalled", changed.toString())
            list.addAll(results.subList(0, results.size))
            dataUpdated.onChange(list)
        })
    }


}
