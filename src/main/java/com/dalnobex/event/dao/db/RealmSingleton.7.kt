package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import java.util.ArrayList
import java.util.Date

class RealmSingleton {

    companion object {
        /**
         * Every method reads this shared Realm, so it must be assigned before any call; otherwise
         * Kotlin throws UninitializedPropertyAccessException.
         */
        private lateinit var realm: Realm

        /**
         * Runs synchronously on the calling thread and removes every object of every model type,
         * not just one class.
         */
        fun deleteDatabase() {
            realm.executeTransaction {
                it.deleteAll()
            }
        }
    }

    /**
     * Async upsert: insertOrUpdate replaces a row with the same primary key. The call returns
     * before the write commits, so an immediate read may not see it yet.
     */
    fun <T : RealmModel> save(o: T) {
        realm.executeTransactionAsync { db: Realm ->
            db.insertOrUpdate(o)
        }
    }

    /**
     * onSuccess runs only after the async transaction commits. With no error callback given, a
     * failed write is not reported to the caller.
     */
    fun <T : RealmModel> save(o: T, onSuccess: () -> Unit) {
        realm.executeTransactionAsync(
            { db: Realm ->
                db.insertOrUpdate(o)
            },
            {
                onSuccess()
            }
        )
    }

    /**
     * All items go in one transaction, so either all are written or none are.
     */
    fun <T : RealmModel?> save(vararg o: T) {
        realm.executeTransactionAsync { db: Realm? -> db?.insertOrUpdate(o.asList()) }
    }

    fun test(): Realm {
        return realm
    }

    /**
     * Only the first two entries of columnNames and columnValues are used; fewer than two throws
     * ArrayIndexOutOfBoundsException. Successive equalTo calls are already ANDed, so the explicit
     * and() does not change the result.
     */
    fun <T : RealmModel> fetchNullableRealmResults(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): RealmResults<T> {
        var data: RealmResults<T>
        // Only SyncRequired types are filtered on "status", so rows with status 3 are hidden for
        // them. Other types are not filtered, since they need not have that field.
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findAll()
        }
        return data
    }

    fun <T : RealmModel> fetchRealmResultsInQuery(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>,
        inColumName: String,
        inColumValues: Array<Int?>
    ): RealmResults<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .`in`(inColumName, inColumValues)
                .notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1])
                .`in`(inColumName, inColumValues).findAll()
        }
        return data
    }


    /**
     * Same filter as fetchNullableRealmResults. copyFromRealm detaches the rows, so later database
     * changes are not reflected and edits to the copies are not saved until they are written back.
     */
    fun <T : RealmModel> fetchDetachedCopy(
        aClass: Class<T>,
        columnNames: Array<String?>,
        columnValues: Array<Int?>
    ): List<T> {
        val data: RealmResults<T>
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            data = realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .notEqualTo("status", 3).findAll()
        } else {
            data = realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findAll()
        }
        return realm.copyFromRealm(data)
    }

    /**
     * findAllAsync returns at once with empty, not yet loaded results; callers must wait for
     * isLoaded or a change listener before reading.
     */
    fun <T : RealmModel> fetchRealmResultsAsync(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): RealmResults<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .notEqualTo("status", 3).findAllAsync()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findAllAsync()
        }
        return data
    }

    fun <T : RealmModel> fetchRealmListWithBackLinksAsync(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        dataUpdated: RealmChangeCallBack<RealmResults<T>>
    ) {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findAll()
        }
        val nonRealmItems = RealmList<T>()
        // Forces the results to load before the listener is attached.
        data.load()
        // The callback gets the full current result set on each later change to the matching rows,
        // not only the changed rows.
        data.addChangeListener { tRealmResults: RealmResults<T> ->
            dataUpdated.onChange(tRealmResults)
        }
    }

    fun <T : RealmModel> fetchRealmListWithBackLinksAsyncExample(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>
    ): RealmList<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1])
                .notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findAll()
        }
        val nonRealmItems = RealmList<T>()
        data.load()
        data.addChangeListener { tRealmResults: RealmResults<T> ->
            nonRealmItems.addAll(
                tRealmResults.subList(
                    0,
                    tRealmResults.size
                )
            )
        }
        // The returned list holds the matches at call time; the objects in it are still managed
        // and live.
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    fun <T : RealmModel> fetchRealmListWithBackLink(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>
    ): RealmList<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1]).and()
                .notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1]).and().findAll()
        }
        val nonRealmItems = RealmList<T>()
        // Copies the current matches into a list that does not grow or shrink with later queries,
        // though its objects stay managed.
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    /**
     * Uses the first three column pairs. fieldName and fieldSort must be the same length, one Sort
     * per field.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkWithSort(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        fieldName: Array<String>,
        fieldSort: Array<Sort>
    ): RealmList<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .sort(fieldName, fieldSort).notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .sort(fieldName, fieldSort).findAll()
        }
        val nonRealmItems = RealmList<T>()
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    /**
     * Uses the first four column pairs; fieldNames and fieldSorts must be paired one to one.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkQuery(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        fieldNames: Array<String>,
        fieldSorts: Array<Sort>
    ): RealmList<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .equalTo(columnNames[3], columnValues[3])
                .and().notEqualTo("status", 3)
                .sort(fieldNames, fieldSorts).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .equalTo(columnNames[3], columnValues[3])
                .sort(fieldNames, fieldSorts).findAll()
        }
        val nonRealmItems = RealmList<T>()
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    /**
     * Returns at most limit rows whose containColumn date is on or after containValue, taken in
     * ascending sortColumn order. Results load asynchronously.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkMultiple(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        containColumn: String,
        containValue: Date,
        sortColumn: String,
        limit: Long
    ): RealmResults<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .equalTo(columnNames[3], columnValues[3])
                .greaterThanOrEqualTo(containColumn, containValue)
                .notEqualTo("status", 3)
                .sort(sortColumn)
                .limit(limit).findAllAsync()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .equalTo(columnNames[3], columnValues[3])
                .greaterThanOrEqualTo(containColumn, containValue)
                .sort(sortColumn)
                .limit(limit).and().findAllAsync()
        }
        return data
    }

    /**
     * Sort orders are fixed at two ASCENDING entries, so sortColumns must have exactly two names.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkMultiple(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        containColumn: String,
        containValue: Date,
        sortColumns: Array<String>,
        limit: Long
    ): RealmResults<T> {
        var data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .equalTo(columnNames[3], columnValues[3])
                .greaterThanOrEqualTo(containColumn, containValue)
                .notEqualTo("status", 3)
                .sort(
                    sortColumns,
                    arrayOf<Sort>(Sort.ASCENDING, Sort.ASCENDING)
                )
                .limit(limit).findAllAsync()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .equalTo(columnNames[2], columnValues[2])
                .equalTo(columnNames[3], columnValues[3])
                .greaterThanOrEqualTo(containColumn, containValue)
                .sort(
                    sortColumns,
                    arrayOf<Sort>(Sort.ASCENDING, Sort.ASCENDING)
                )
                .limit(limit).findAllAsync()
        }
        return data
    }

    /**
     * Returns every row of the class, except status 3 rows for SyncRequired types, as a list fixed
     * at call time.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinks(aClass: Class<T>): RealmList<T> {
        val data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass).notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass).findAll()
        }
        val nonRealmItems = RealmList<T>()
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    /**
     * Returns live results that update as the table changes. They stay tied to this Realm's
     * thread.
     */
    fun <T : RealmModel> getRealmResults(aClass: Class<T>): RealmResults<T> {
        val data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass).notEqualTo("status", 3).findAll()
        } else {
            realm.where(aClass).findAll()
        }
        return data
    }

    /**
     * distinct keeps one row per value of columnName. SyncRequired types are also limited to
     * andColumn == andValue and sorted by columnName. Other types get every distinct value with no
     * filter and no sort.
     */
    fun <T : RealmModel> fetchUnique(
        aClass: Class<T>,
        columnName: String,
        andColumn: String,
        andValue: Int
    ): RealmList<T> {
        val data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(andColumn, andValue)
                .notEqualTo("status", 3).distinct(columnName).sort(columnName).findAll()
        } else {
            realm.where(aClass).distinct(columnName).findAll()
        }
        val nonRealmItems = RealmList<T>()
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    /**
     * Matches rows where the first column equals its value and the second column differs from its
     * value, then keeps one row per distinctColumnName.
     */
    fun <T : RealmModel> fetchUnique(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        distinctColumnName: String,
        sortColumnName: String
    ): RealmList<T> {
        val data: RealmResults<T>
        data = if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .notEqualTo(columnNames[1], columnValues[1])
                .notEqualTo("status", 3).distinct(distinctColumnName).sort(
                    sortColumnName
                ).findAll()
        } else {
            realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .notEqualTo(columnNames[1], columnValues[1]).distinct(distinctColumnName).sort(
                    sortColumnName
                ).findAll()
        }
        val nonRealmItems = RealmList<T>()
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }


    /**
     * Returns detached copies of unsynced rows with the given status and editionId. Edits to the
     * copies do not change the database.
     */
    fun <T : RealmModel> fetchModifiedRecords(
        aClass: Class<T>,
        status: Int,
        editionId: Int
    ): List<T> {
        val data: RealmResults<T> = realm.where(aClass)
            .equalTo("status", status)
            .equalTo("isSynced", false)
            .equalTo("editionId", editionId)
            .findAll()
        val ts: MutableList<T> = ArrayList()

        ts.addAll(data.subList(0, data.size))
        Log.d("SingleTon", "fetchModifiedRecords: $ts")
        Log.d("SingleTon", "fetchModifiedRecords: " + data.asJSON())
        return realm.copyFromRealm(data)
    }

    /**
     * Returns the first row with this name and editionId, or null if there is none. The object is
     * managed and live.
     */
    fun <T : RealmModel> getModuleIdentifier(aClass: Class<T>, name: String, editionId: Int): T? {
        val data = realm.where(aClass)
            .equalTo("name", name)
            .equalTo("editionId", editionId)
            .findFirst()
        return data
    }


    /**
     * Same as the other overload, but the caller chooses the isSynced value.
     */
    fun <T : RealmModel> fetchModifiedRecords(
        aClass: Class<T>,
        status: Int,
        isSynced: Boolean,
        editionId: Int
    ): List<T?> {
        val data: RealmResults<T> = realm.where(aClass)
            .equalTo("status", status)
            .equalTo("isSynced", isSynced)
            .equalTo("editionId", editionId)
            .findAll()

        return realm.copyFromRealm(data)
    }


    /**
     * Needs at least three status values; fewer throws ArrayIndexOutOfBoundsException and any
     * beyond the third are ignored. Results are live, not copies.
     */
    fun <T : RealmModel> fetchModifiedRecords(
        aClass: Class<T>,
        vararg status: Int
    ): RealmResults<T?> {
        return realm.where(aClass)
            .equalTo("status", status[0])
            .or()
            .equalTo("status", status[1])
            .or()
            .equalTo("status", status[2])
            .and()
            .equalTo("isSynced", true)
            .findAll()
    }


    /**
     * Passes the live results from a change notification to the caller.
     */
    interface RealmChangeCallBack<T> {
        fun onChange(data: T?)
    }

}
