/*
 * Wraps one Realm instance, opened once when the object is first used, with generic helpers that
 * write, read, count and delete rows of any RealmModel class by field name. Reads come back in
 * three shapes: managed objects or live RealmResults tied to that instance, unmanaged RealmList
 * snapshots that still hold managed objects, and detached copies made with copyFromRealm. Names
 * ending in Async use findAllAsync or findFirstAsync, and some of these attach change listeners
 * that report through RealmChangeCallBack or CallBackWithChangeListener. Writes either open their
 * own transaction, blocking or on a background thread reporting through RealmCallBack, or expect
 * the caller to be inside one already. Many queries check whether the class implements
 * SyncRequired and then drop rows whose status is 3, and many read parallel columnNames and
 * columnValues arrays by index. Every helper goes through the same instance, so all of them are
 * bound to the thread that opened it and stop working after closeRealm.
 */
package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.authapp.RMApp
import com.dalnobex.event.networking.response.authapp.RMAppEdition
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.RealmSingletonManager
import io.realm.Case
import io.realm.ImportFlag
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmAny
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

// Holds the shared Realm instance and the helpers that read timestamps, copy or insert records, and delete rows.
object RealmSingleton {
    /**
     * The JVM getter is renamed to realmInstance because the default name, getRealm, would have
     * the same JVM signature as the getRealm() function declared further down and the two would
     * clash; Java callers use realmInstance(), and Kotlin code reads realm.
     */
    @get:JvmName("realmInstance")
    lateinit var realm: Realm

    /**
     * Kotlin runs an object's init block once, on the first access to RealmSingleton, so the
     * instance is opened on whichever thread touches the object first. A Realm instance may only
     * be used on the thread that opened it, so every helper below is tied to that thread.
     */
    init {
        realm = RealmSingletonManager.getInstance().openLocalInstance()
        println("RealmSingleton class invoked.$realm")
    }

    /**
     * Returns the latest date in columnName across all rows of aClass, formatted by DateTimeUtil.
     * When the table is empty, every value in the column is null, or the query throws (for example
     * on an unknown or non-date column), the exception is swallowed and the fixed string
     * "0000-00-00 00:00:00" is returned instead.
     */
    fun getTimeStamp(aClass: Class<out RealmModel>, columnName: String): String {
        var tmStmp = "0000-00-00 00:00:00"
        try {
            // maximumDate yields null rather than throwing when no row has a value, which is what
            // sends the method to the fallback string.
            val date: Date? = (realm.where(aClass).maximumDate(columnName))
            if (date != null) {
                DateTimeUtil.getFormattedString(date)
            }
            // Only this assignment decides the returned text: the formatted date when one was
            // found, otherwise the zero-date string.
            tmStmp = if (date != null) {
                DateTimeUtil.getFormattedString(date)
            } else {
                "0000-00-00 00:00:00"
            }
        } catch (e: Exception) {
        }
        return tmStmp
    }

    /**
     * Same pattern as getTimeStamp, but it reads only the updatedAt column of rows whose editionId
     * equals edition and whose isSynced is true. Example: for edition 4, two synced rows with
     * updatedAt on different days give the later day, and unsynced rows of edition 4 are ignored
     * whatever their dates.
     */
    fun getUpdatedAt(aClass: Class<out RealmModel>, edition: Int): String {
        var tmStmp = "0000-00-00 00:00:00"
        try {
            val date: Date? =
                (realm.where(aClass).equalTo("editionId", edition).equalTo("isSynced", true)
                    .maximumDate("updatedAt"))
            if (date != null) {
                DateTimeUtil.getFormattedString(date)
            }
            tmStmp = if (date != null) {
                DateTimeUtil.getFormattedString(date)
            } else {
                "0000-00-00 00:00:00"
            }
        } catch (e: Exception) {
        }
        if (aClass is RMVotingAnswer) {
            Log.d("AnswerTimeStamp", " " + tmStmp);
        }
        return tmStmp
    }

    /**
     * Variant that matches approved instead of isSynced: it takes the latest updatedAt among rows
     * of the edition whose approved field equals the given value, with the same zero-date fallback
     * when nothing matches or the query fails.
     */
    fun getUpdatedAt(aClass: Class<out RealmModel>, edition: Int, approved: Int): String {
        var tmStmp = "0000-00-00 00:00:00"
        try {
            val date: Date? =
                (realm.where(aClass).equalTo("editionId", edition).equalTo("approved", approved)
                    .maximumDate("updatedAt"))
            if (date != null) {
                DateTimeUtil.getFormattedString(date)
            }
            tmStmp = if (date != null) {
                DateTimeUtil.getFormattedString(date)
            } else {
                "0000-00-00 00:00:00"
            }
        } catch (e: Exception) {
        }
        return tmStmp
    }

    /**
     * Copies or updates response on a background thread inside its own transaction, and Realm then
     * calls onSuccess or onFailed on the thread that owns realm. copyToRealmOrUpdate needs the
     * class to have a primary key, and response should be unmanaged because the block runs on a
     * different Realm instance.
     */
    fun <T : RealmModel> copyObjectAsync(response: T, realmCallBack: RealmCallBack) {
        // The lambda parameter realm shadows the field: inside the block it is the background
        // instance Realm passes in, not the shared one.
        realm.executeTransactionAsync(
            { realm -> realm.copyToRealmOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Like copyObjectAsync but uses insertOrUpdate, which writes the object graph without creating
     * managed proxies; nothing managed comes back, and the caller keeps only its unmanaged
     * response.
     */
    fun <T : RealmModel> insertObjectAsync(response: T, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Calls copyToRealmOrUpdate directly, so the caller must already hold a write transaction on
     * realm; outside one Realm throws IllegalStateException. The managed object this produces is
     * discarded.
     */
    fun <T : RealmModel> copyObject(response: T) {
        realm.copyToRealmOrUpdate(response)
    }

    /**
     * Blocking insert or update: executeTransaction holds the owning thread until the commit, and
     * if insertOrUpdate throws, the transaction is cancelled and the exception reaches the caller.
     */
    fun <T : RealmModel> insertObjectSyncT(response: T) {
        realm.executeTransaction { realm -> realm.insertOrUpdate(response) }
    }

    /**
     * Background insert or update reporting through RealmCallBack, with the same effect as
     * insertObjectAsync.
     */
    fun <T : RealmModel> insertObjectASyncT(response: T, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Opens no transaction; call it only from inside one, otherwise Realm throws
     * IllegalStateException.
     */
    fun <T : RealmModel> insertObjectSync(response: T) {
        realm.insertOrUpdate(response)
    }

    /**
     * Blocking copy or update in its own transaction; the managed result is dropped, and
     * copyAndReturnManagedObjectT is the form that returns it.
     */
    fun <T : RealmModel> copyObjectT(response: T) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(response) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : RealmModel> copyAndReturnManagedObjectT(response: T): T {
        // Declared nullable because the lambda assigns it. executeTransaction runs synchronously,
        // so by the return below it holds the managed object, or the exception from a failed block
        // has already left the method.
        var managedObject: T? = null
        realm.executeTransaction { realm -> managedObject = realm.copyToRealmOrUpdate(response) }
        // The unchecked cast only removes nullability; the object returned is managed, live and
        // bound to the thread that owns realm.
        return managedObject as T
    }

    /**
     * Background copy of a whole collection in one transaction. CHECK_SAME_VALUES_BEFORE_SET makes
     * Realm skip writing a field whose stored value already matches, so rows that arrive unchanged
     * do not count as modified for change listeners.
     */
    fun <T : RealmModel> copyListAsyncT(response: Iterable<T>, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync({ realm ->
            realm.copyToRealmOrUpdate(
                response, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET
            )
        },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Background bulk insertOrUpdate with RealmCallBack reporting. All elements commit in one
     * transaction, so an exception on any element cancels the whole batch and reaches onFailed.
     */
    fun <T : RealmModel> insertListAsyncT(response: List<T>, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Overload without a callback: success writes the list size to the debug log and failure goes
     * to the error log, so the caller is not told the outcome.
     */
    fun <T : RealmModel> insertListAsyncT(response: List<T>) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { Log.d("response", "" + response.size) },
            { Log.e("response", "insertListAsyncT failed", it) }
        )
    }

    /**
     * Bulk insertOrUpdate without a transaction of its own; the caller must already be inside one.
     */
    fun <T : RealmModel> insertListSync(response: List<T>) {
         realm.insertOrUpdate(response)
    }

    /**
     * Blocking bulk insertOrUpdate in a single transaction on the owning thread; an exception
     * cancels all of it and propagates.
     */
    fun <T : RealmModel> insertListSyncT(response: List<T>) {
        realm.executeTransaction { realm -> realm.insertOrUpdate(response) }
    }

    /**
     * Background bulk copyToRealmOrUpdate without the same-value check, so every field of every
     * element is written.
     */
    fun <T : RealmModel> copyListAsyncT(response: Iterable<T>) {
        realm.executeTransactionAsync(
            { realm -> realm.copyToRealmOrUpdate(response) }, {}, { it.stackTrace })
    }

    /**
     * Blocking counterpart of copyListAsyncT with CHECK_SAME_VALUES_BEFORE_SET, so fields that
     * already hold the incoming value are not rewritten.
     */
    fun <T : RealmModel> copyListSyncT(response: Iterable<T>) {
        realm.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(response, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET)
        }
    }

    /**
     * Copies the collection without a transaction of its own and without the same-value check;
     * call it only from inside a transaction.
     */
    fun <T : RealmModel> copyListSync(response: Iterable<T>) {
        realm.copyToRealmOrUpdate(response)
    }

    /**
     * Deletes every row of aClass whose columnName equals the Int value, in one blocking
     * transaction. When nothing matches, nothing is deleted and no error is raised.
     */
    fun deleteRowsFromTable(aClass: Class<out RealmModel>, columnName: String, columnValue: Int) {
        realm.executeTransaction { realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * String overload of the same delete; equalTo on a String compares case-sensitively by
     * default, so "Abc" does not match "abc".
     */
    fun deleteRowsFromTable(aClass: Class<out RealmModel>, columnName: String, columnValue: String) {
        realm.executeTransaction { realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        }
    }

    /**
     * Background form of the Int delete. onSuccess also fires when no row matched, because an
     * empty delete is not an error.
     */
    fun deleteRowsFromTableAsync(aClass: Class<out RealmModel>, columnName: String, columnValue: Int, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync ({ realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Boolean overload: removes every row whose boolean column equals columnValue.
     */
    fun deleteRowsFromTable(aClass: Class<out RealmModel>, columnName: String, columnValue: Boolean) {
        realm.executeTransaction { realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        }
    }


    // Deletes without opening a transaction; the caller must already be inside one.
    fun deleteRowsFromTableWT(aClass: Class<out RealmModel>, columnName: String, columnValue: Int) {
            // deleteAllFromRealm returns false when the results are empty; that flag is ignored
            // here.
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
    }


    /**
     * Deletes at most one row, the first that matches columnNames[0] to columnValues[0] and
     * columnNames[1] to columnValues[1]. Both arrays need two entries; the indexing happens inside
     * the background block, so an out-of-range index arrives through onFailed. A null value
     * matches rows whose column is null.
     */
    fun <T : RealmObject> deleteRowFromTable(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync({ realm ->
            val row: RealmObject? = realm.where(aClass).equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findFirst()
            // When no row matches, findFirst gives null, nothing is deleted, and onSuccess still
            // runs.
            row?.deleteFromRealm()
        },{  realmCallBack.onSuccess() },{ realmCallBack.onFailed(it) })
    }

    /**
     * Performs the same single-row background delete as the overload above, locating the row from
     * the first two entries of columnNames and columnValues.
     */
    fun <T : RealmObject> deleteRowFromTable(aClass: Class<T>, id: String, columnName: String,
                                             columnNames: Array<String>, columnValues: Array<Int?>,
                                             realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync({ realm ->
            val row: RealmObject? = realm.where(aClass).equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findFirst()
            row?.deleteFromRealm()
        },{  realmCallBack.onSuccess() },{ realmCallBack.onFailed(it) })
    }

    /**
     * Removes every row of aClass in one blocking transaction; other classes are not touched.
     */
    fun deleteRealmTable(aClass: Class<out RealmModel>) {
        realm.executeTransaction { realm -> realm.where(aClass).findAll().deleteAllFromRealm() }
    }

    /**
     * Returns the first managed row whose Int column equals columnValue, or null. Without a sort,
     * the query does not fix which of several matches comes first.
     */
    fun selectRecordAsRealmModel(aClass: Class<out RealmModel>, columnName: String, columnValue: Int): RealmModel? {
        return realm.where(aClass).equalTo(columnName, columnValue).findFirst()
    }

    /**
     * Matches both column pairs and also requires status to differ from 3, so aClass must have a
     * status field or Realm rejects the query.
     */
    fun selectRecordAsRealmModelActiveOnly(aClass: Class<out RealmModel>, columnNames: Array<String>, columnValues: Array<Int?>): RealmModel? {
        return realm.where(aClass).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status", 3)
            .findFirst()
    }

    /**
     * Any single managed row of aClass, or null when the table is empty.
     */
    fun selectRecordAsRealmModel(aClass: Class<out RealmModel>): RealmModel? {
        return realm.where(aClass).findFirst()
    }

    /**
     * Typed lookup; a null columnValue matches rows whose column is null.
     */
    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnName: String, columnValue: Int?): T? {
        return realm.where(clazz).equalTo(columnName, columnValue).findFirst()
    }

    /**
     * findFirstAsync returns a placeholder at once, never null. Its fields cannot be read until
     * isLoaded is true or a change listener has fired, and after loading isValid tells whether a
     * row was actually found.
     */
    fun <T : RealmModel> selectRecordAsJavaModelAsync(clazz: Class<T>, columnName: String, columnValue: Int): T {
        return realm.where(clazz).equalTo(columnName, columnValue).findFirstAsync()
    }

    fun <T : RealmModel> selectRecordAsJavaModelTest(clazz: Class<T>, columnName: String, columnValue: Int) : T? {
        // Opens the default Realm configuration, not the instance held in realm, and use closes
        // that instance when the block ends.
        return Realm.getDefaultInstance().use { realm ->
            realm.where(clazz).equalTo(columnName, columnValue).findFirst()
        }
    }

    fun <T : RealmModel> selectRecordAsJavaModelWithSatus(clazz: Class<T>, columnName: String, columnValue: Int): T? {

        // Single managed row that matches the Int value and whose status is not 3.
        return realm.where(clazz).equalTo(columnName, columnValue).notEqualTo("status", 3)
            .findFirst()
    }

    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnName: String, columnValue: Int, sortColumn: String): T? {
        return realm.where(clazz).equalTo(columnName, columnValue).sort(sortColumn).findFirst()
    }

    interface RealmCallBack {
        fun onSuccess()
        fun onFailed(error: Throwable)
    }

    // Query helpers that select single records, copy them out of Realm, and fetch
    // sorted, filtered or limited result sets.
    // A "status" of 3 marks a record as deleted.
    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnName:String, columnValue:String):T? {
        // AppConstants.editionId is read on each call, so the lookup is limited to whatever
        // edition is current at that moment, and a String columnValue is compared
        // case-sensitively.
        val data = realm.where(clazz).equalTo(columnName,columnValue).equalTo("editionId",AppConstants.editionId).findFirst()
        return data
    }

    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnNames:Array<String>, columnValues: Array<out Any?>):T? {

        // Both arrays need at least two entries; later entries are ignored. The status condition
        // is added for every class, so clazz must have a status field.
        val data=  realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status",3).findFirst()

        return data
    }

    fun <T : RealmModel> selectRecordWithoutStatus(clazz: Class<T>, columnNames:Array<String>, columnValues: Array<Int>):T? {
        // The same two-pair match with no status condition, so rows with status 3 can be returned.
        val data = realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).findFirst()
        return data
    }

    fun <T : RealmModel> selectRecordAsJavaModelAsync(clazz: Class<T>, columnNames:Array<String>, columnValues: Array<Int>):T? {

       // Returns the findFirstAsync placeholder, which is never null and starts unloaded even
       // though the return type is nullable.
       return realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status",3).findFirstAsync()
    }

    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, columnName:String, columnValue:Int):T? {
        // Only classes implementing SyncRequired get the status condition; other classes are
        // matched on the Int value alone.
        val data = if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realm.where(clazz).equalTo(columnName, columnValue).notEqualTo("status",3).findFirst()
        } else {
            realm.where(clazz).equalTo(columnName, columnValue).findFirst()
        }
        // A match is returned as a detached copy, linked objects included: edits to it are not
        // stored until written back in a transaction, and it does not follow later database
        // changes.
        return data?.let { realm.copyFromRealm(it) }
    }


    fun <T : RealmModel> selectRecordAsCopyWithNotDeleted(clazz: Class<T>, columnName:String, columnValue:Int):T? {
        // Adds the status condition for every class, then returns a detached copy of the first
        // match or null.
        val data = realm.where(clazz).equalTo(columnName, columnValue).notEqualTo("status",3).findFirst()

        return data?.let { realm.copyFromRealm(it) }
    }

    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, columnNames:Array<String>, columnValues:Array<Int>):T? {
        // Two Int pairs plus the status condition, returned as a detached copy or null.
        val data = realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status",3).findFirst()
        return data?.let { realm.copyFromRealm(it) }
    }

    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, firstColumn:String, firstValue:String, andColumn:String, andValue:Int):T? {
        // Mixed-type match: a String column compared case-sensitively and an Int column, status
        // not 3, returned as a detached copy or null.
        val data =  realm.where(clazz).equalTo(firstColumn, firstValue).and()
            .equalTo(andColumn, andValue).notEqualTo("status",3).findFirst()
        return data?.let { realm.copyFromRealm(it) }
    }



 fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>):T? {
        // Any single managed row of clazz, or null for an empty table.
        return realm.where(clazz).findFirst()
    }



    fun fetchRealmResult(aClass: Class<out RealmModel>, columnName: String, columnValue: Int): RealmResults<out RealmModel> {
        // Live managed results of every matching row; on a thread with a looper they update
        // themselves as commits change the data.
        val recordList = realm.where(aClass).equalTo(columnName, columnValue).findAll()
        return recordList
    }

    fun <T : RealmModel> inQueryWithBackLink(aClass: Class<T>, columnName: String, columnValues: Array<Int>, secondColumnName: String, secondColumnValue: Int, andColumn:String, andValue:Int): RealmList<T> {
        // `in` matches rows whose columnName equals any entry of columnValues. Example:
        // columnValues [2, 5], secondColumnValue 9 and andValue 1 keep only rows whose first
        // column is 2 or 5 and whose other two columns are 9 and 1.
        val results= if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).notEqualTo("status",3).findAll()
        } else {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).findAll()
        }


        // The results are moved into an unmanaged RealmList: which rows it holds is fixed now, but
        // each element is still the managed, live object from realm, usable only on its thread.
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }

    fun <T : RealmModel> inQueryWithBackLinkWithSort(aClass: Class<T>, columnName: String, columnValues: Array<Int>, secondColumnName: String, secondColumnValue: Int, andColumn:String, andValue:Int,sortColumn:String): RealmList<T> {
        // Same filters as inQueryWithBackLink with an ascending sort on sortColumn; the snapshot
        // list keeps that order.
        val results= if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).sort(sortColumn).notEqualTo("status",3).findAll()
        } else {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).sort(sortColumn).findAll()
        }

        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }

    fun <T : RealmModel> inQueryWithBackLinkRealmResults(aClass: Class<T>, columnName: String, inColumnValues: Array<Int>,columnNames: Array<String>,columnValues: Array<Int>, andColumn: String, andValue: Int,fieldName:Array<String>,fieldSort:Array<Sort>): RealmResults<T> {
        // Returns live results instead of a list: an `in` filter, two equality pairs, andColumn
        // equal to andValue, and a multi-field sort whose fieldName and fieldSort arrays must be
        // the same length or Realm throws.
        val results=if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass).`in`(columnName, inColumnValues)
                .equalTo(columnNames[0],  columnValues[0]).equalTo(columnNames[1],  columnValues[1])
                .equalTo(andColumn, andValue)
                .sort(fieldName, fieldSort).notEqualTo("status",3).findAll()
        else
            realm.where(aClass).`in`(columnName, inColumnValues)
                .equalTo(columnNames[0],  columnValues[0]).equalTo(columnNames[1],  columnValues[1])
                .equalTo(andColumn, andValue)
                .sort(fieldName, fieldSort).findAll()

        return results
    }
    fun <T : RealmModel> inQueryWithBackLink(aClass: Class<T>, columnName: String, columnValues: Array<Int>, andColumn: String, andValue: Int): RealmList<T> {
        // Shorter form: `in` filter plus one equality, status 3 dropped for SyncRequired classes,
        // copied into an unmanaged RealmList of managed objects.
        val results= if (SyncRequired::class.java.isAssignableFrom(aClass)) {
             realm.where(aClass).`in`(columnName, columnValues).equalTo(andColumn, andValue).notEqualTo("status",3).findAll()
        } else {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(andColumn, andValue).findAll()
        }


        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }


    fun <T : RealmModel> fetchRealmResultWithOutStatus(
        aClass: Class<T>,
        containColumn:String="firstName",
        containColumn2:String="middleName",
        containColumn3:String="lastName",
        searchValue: String? = null,
        limit: Long = 0,
        defaultSortOrder:String?=null
    ): RealmResults<T> {
        // RealmQuery methods change the query they are called on and return it, so the limit,
        // contains and sort calls below take effect without reassigning recordList.
        val recordList = realm.where(aClass)


        // Realm rejects a limit below 1, so 0 serves as the no-limit value; any positive value
        // caps the row count.
        if (limit != 0L) {
            recordList.limit(limit)
        }

        if (searchValue != null) {
            // Every word of the search text has to appear in one of the three columns
            for (subtext in searchValue.trim().replace(Regex("\\s+"), " ").split(" ")) {
                recordList.beginGroup().contains(containColumn, subtext, Case.INSENSITIVE).or().contains(containColumn2, subtext, Case.INSENSITIVE).or().contains(containColumn3, subtext, Case.INSENSITIVE).endGroup()
            }
        }
        // defaultSortOrder names a column to sort ascending; null leaves the order to Realm.
        if (defaultSortOrder!=null)
            recordList.sort(defaultSortOrder, Sort.ASCENDING)

        // The async results are empty and unloaded on return and fill in on the owning thread
        // later; check isLoaded or add a change listener before reading them.
        val day1 = recordList.findAllAsync()

        return day1
    }


    /**
     * Like fetchRealmResultWithOutStatus without the search; defaultSortOrder and sortColumn each
     * add a sort to the same query when given.
     */
    fun <T : RealmModel> fetchRealmResultWithOutStatusAndSort(
        aClass: Class<T>,
        sortColumn:String?,
        limit: Long = 0,
        defaultSortOrder:String?=null
    ): RealmResults<T> {
        val recordList = realm.where(aClass)


        if (limit != 0L) {
            recordList.limit(limit)
        }

        if (defaultSortOrder!=null)
            recordList.sort(defaultSortOrder)

        if (sortColumn != null) {
            recordList.sort(sortColumn, Sort.ASCENDING)
        }
        val recordResult= recordList.findAllAsync()


        return recordResult
    }

    fun <T : RealmModel> fetchRealmResultWithOutStatusSync(
        aClass: Class<T>,
        sortColumn: String
    ): RealmResults<T> {

        // Blocking: every row of aClass sorted ascending by sortColumn, as live managed results.
        val recordResult= realm.where(aClass).sort(sortColumn, Sort.ASCENDING).findAll()

        return recordResult
    }

    fun <T : RealmModel> fetchRealmResultWithOutStatusDetachedCopy(
        aClass: Class<T>,
        sortColumn: String
    ): RealmResults<T> {

        // Returns the same live managed results as fetchRealmResultWithOutStatusSync; no
        // copyFromRealm is applied.
        val recordResult= realm.where(aClass).sort(sortColumn, Sort.ASCENDING).findAll()

        return recordResult
    }




    /**
     * containValue's default is computed by DateTimeUtil on every call that omits it, and it only
     * matters when containColumn is non-null; the filter then keeps rows whose date column is on
     * or after that value.
     */
    fun <T : RealmModel> fetchRealmResultWithOutStatusASync(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        sortColumn: String?,
        sortOrder: Sort = Sort.ASCENDING,
        limit: Long = 0,
        containColumn:String?,
        containValue:Date=DateTimeUtil.getCurrentDateTimeInUTC("yyyy-MM-dd")
    ): RealmResults<T> {
        // Each optional step below attaches to recordList only when its argument is present,
        // relying on the query being changed in place.
        val recordList = realm.where(aClass).equalTo(columnName, columnValue)

        if (containColumn != null) {
            recordList.greaterThanOrEqualTo(containColumn,containValue)
        }
        if (sortColumn != null) {
            recordList.sort(sortColumn, sortOrder)
        }
        if (limit != 0L) {
            recordList.limit(limit)
        }
        return recordList.findAllAsync()
    }



    /**
     * Two equality pairs with optional ascending sort and limit, as async results; a limit of 0
     * means no cap, and no status condition is added.
     */
    fun <T : RealmModel> fetchDataWithOutStatus(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int>, limit: Long = 0,defaultSortOrder:String?=null): RealmResults<T> {

        val query = realm.where(aClass)

        if (defaultSortOrder!=null)
            query.sort(defaultSortOrder, Sort.ASCENDING)


        if (limit != 0L) {
            query.limit(limit)
        }

        val data = query
            .equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).findAllAsync()

        return data

    }


    /**
     * Blocking twin of fetchDataWithOutStatus: the same conditions, but findAll loads the rows
     * before returning.
     */
    fun <T : RealmModel> fetchDataWithOutStatusSync(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int>, limit: Long = 0,defaultSortOrder:String?=null): RealmResults<T> {

        val query = realm.where(aClass)

        if (defaultSortOrder!=null)
            query.sort(defaultSortOrder, Sort.ASCENDING)


        if (limit != 0L) {
            query.limit(limit)
        }

        val data = query
            .equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).findAll()

        return data

    }

    // Realm query helpers that build, sort, filter and count results for a given model class.
    // Models implementing SyncRequired skip rows whose status is 3.

    fun getTableCountAsLong(aClass: Class<out RealmModel>): Long {
        // Number of rows of aClass, counting status 3 rows as well.
        return realm.where(aClass).count()
    }

    fun getTableCountAsInt(aClass: Class<out RealmModel>): Int {
        // The Long count is narrowed with toInt, which keeps only the low 32 bits for counts above
        // Int.MAX_VALUE.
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
        // For SyncRequired classes the rows are also sorted by sortColumn and status 3 rows
        // dropped; the other branch applies neither the sort nor the status filter.
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            // isNotNull comes first, so rows with a null notNullColumn never appear in either
            // branch.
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

    /**
     * Async results with notNullColumn set, both pairs equal and an ascending sort on sortColumn;
     * SyncRequired classes also lose status 3 rows.
     */
    fun <T : RealmModel> fetchNotNull(
        aClass: Class<T>,
        notNullColumn: String,
        columnNames: Array<String>,
        columnValues: Array<Int?>,
        sortColumn: String
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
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

    /**
     * fieldName and fieldSort form a multi-field sort and must be the same length; only the
     * SyncRequired branch sorts and drops status 3 rows.
     */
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

    /**
     * The equality uses the first pair of the arrays alongside the `in` filter; both branches sort
     * ascending by sortColumn.
     */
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

    /**
     * Blocking `in` query with no other condition, as live managed results.
     */
    fun <T : RealmModel> inQueryRealmResults(
        aClass: Class<T>,
        columnName: String,
        columnValues: Array<Int?>
    ): RealmResults<T> {
        return realm.where(aClass).`in`(columnName, columnValues).findAll()
    }

    /**
     * The same blocking `in` query as inQueryRealmResults.
     */
    fun <T : RealmModel> inQuery(
        aClass: Class<T>,
        columnName: String,
        columnValues: Array<Int?>
    ): RealmResults<T> {
        return realm.where(aClass).`in`(columnName, columnValues).findAll()
    }

    /**
     * Always adds editionId and excludes status 3, whatever aClass is, so aClass needs both
     * fields; sortColumn, when given, sorts ascending.
     */
    fun <T : RealmModel> inQuery(
        aClass: Class<T>,
        columnName: String,
        columnValues: Array<Int?>,
        editionId: Int,
        sortColumn: String? = null
    ): RealmResults<T> {
        val realmQuery: RealmQuery<T>
        realmQuery = realm.where(aClass)
            .`in`(columnName, columnValues)
            .equalTo("editionId", editionId)
            .notEqualTo("status", 3)
        if (sortColumn != null)
            realmQuery.sort(sortColumn)
        return realmQuery.findAll()
    }

    /**
     * The listener stays attached: dataUpdated.onChange runs when the async query loads and again
     * on every later change to these results, and nothing in this method removes it.
     */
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

        val realmChangeListener = RealmChangeListener<RealmResults<T>> {
            dataUpdated.onChange(
                it
            )
        }

        realmResults.addChangeListener(realmChangeListener)
    }

    /**
     * One-shot form of the same query: only the first loaded result is handed to dataUpdated, with
     * debug log lines before the query and on delivery.
     */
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

        // Declared as a nullable var before assignment so the lambda can refer to itself; Realm
        // can only call it after addChangeListener below, by which time the assignment has
        // happened.
        var realmChangeListener: RealmChangeListener<RealmResults<T>>? = null
        realmChangeListener = RealmChangeListener<RealmResults<T>> {
            if (realmChangeListener != null) {
                Log.d("MethodCalled", "METHOD_CALLED2")
                dataUpdated.onChange(
                    it
                )
                // Runs after the first delivery and removes this listener from the results.
                realmChangeListener?.let { realmResults.removeChangeListener(it) }
            }
        }

        realmResults.addChangeListener(realmChangeListener)
    }

    /**
     * Async results with the same filters and a cap; limit must be at least 1 or Realm rejects it.
     */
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

    /**
     * Blocking form of the same filters; the returned results are already loaded and stay live.
     */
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

    /**
     * The listener removes itself before calling dataUpdated and passes itself as the second
     * argument, so the callee can re-attach it to the results to receive the next change; if the
     * callee does nothing, only the first load is delivered.
     */
    fun <T : RealmModel> inQueryAsync(
        aClass: Class<T>,
        inColumnName: String,
        inColumnValues: Array<out Int?>,
        columnNames: Array<String>,
        columnValues: Array<out Int?>,
        sortColumn: String,
        dataUpdated: CallBackWithChangeListener<RealmResults<T>>
    ) {
        val realmResults = realm.where(aClass)
            .`in`(inColumnName, inColumnValues)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .sort(sortColumn)
            .notEqualTo("status", 3)
            .findAllAsync()

        var realmChangeListener: RealmChangeListener<RealmResults<T>>? = null
        realmChangeListener = RealmChangeListener<RealmResults<T>> {
            // Copied to a val so the smart cast to non-null holds for both the removal and the
            // hand-over.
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

    /**
     * Async `in` filter plus one Int equality, with no status condition.
     */
    fun <T : RealmModel> inQueryAsync(
        aClass: Class<T>,
        inColumName: String,
        inColumValues: Array<Int?>,
        columnName: String,
        columnValue: Int
    ): RealmResults<T> {
        val realmResults: RealmResults<T>

        realmResults = realm.where(aClass)
            .`in`(inColumName, inColumValues)
            .equalTo(columnName, columnValue)
            .findAllAsync()

        return realmResults
    }

    /**
     * Every row of aClass as live managed results.
     */
    fun fetchRealmResult(aClass: Class<out RealmModel>): RealmResults<out RealmModel> {
        return realm.where(aClass).findAll()
    }

    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        // One Int equality, no status filter, loaded before return.
        realmResults = realm.where(aClass)
            .equalTo(columnName, columnValue)
            .findAll()
        return realmResults
    }

    /**
     * Sorted ascending by sortColumn; status 3 rows are dropped only for SyncRequired classes.
     */
    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int,
        sortColumn: String
    ): RealmResults<T> {
        val realmResults: RealmResults<T>
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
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
        // All rows of aClass; unlike getRealmResults, no status filter is applied for any class.
        realmResults =
            realm.where(aClass)
                .findAll()
        return realmResults
    }

    /**
     * Counts rows matching both pairs, whatever their status.
     */
    fun getTableCountAsInt(
        aClass: Class<out RealmModel>,
        columnNames: Array<String>,
        columnValues: Array<Int?>
    ): Int {
        return realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .equalTo(columnNames[1], columnValues[1])
            .count().toInt()
    }

    /**
     * The second pair is a not-equal test: names [x, status] with values [5, 3] count rows where x
     * is 5 and status is anything except 3.
     */
    fun getActiveCountOnly(
        aClass: Class<out RealmModel>,
        columnNames: Array<String>,
        columnValues: Array<Int?>
    ): Int {
        return realm.where(aClass)
            .equalTo(columnNames[0], columnValues[0])
            .notEqualTo(columnNames[1], columnValues[1])
            .count().toInt()
    }

    /**
     * Counts rows where columnName equals columnValue and status is not 3.
     */
    fun getActiveCountOnly(
        aClass: Class<out RealmModel>, columnName: String, columnValue: Int
    ): Int {
        return realm.where(aClass)
            .equalTo(columnName, columnValue)
            .notEqualTo("status", 3)
            .count().toInt()
    }

    /**
     * Adds isNotEmpty on nonEmptyColumn, which applies to text, binary and list fields, so rows
     * whose value there is empty are not counted.
     */
    fun getActiveWithNonEmptyCountOnly(
        aClass: Class<out RealmModel>,
        columnName: String,
        columnValue: Int,
        nonEmptyColumn:String
    ): Int {
        return realm.where(aClass)
            .equalTo(columnName, columnValue)
            .isNotEmpty(nonEmptyColumn)
            .notEqualTo("status", 3)
            .count().toInt()
    }


    /**
     * Single-method callback used by the listener-based fetches in this object to hand over
     * current results.
     */
    interface RealmChangeCallBack<T> {
        fun onChange(realmResults: T)
    }

    // Query helpers that look up, count and filter Realm objects on the shared Realm instance.
    // For classes that need syncing, rows with status 3 are left out.


    fun getActiveAndUniqueOnly(aClass: Class<out RealmModel>, columnName: String, columnValue: Int, distinct: String):Int =
            realm.where(aClass)
                    .equalTo(columnName, columnValue)
                    .notEqualTo("status", 3)
                    .distinct(distinct)
                    .count().toInt()

    /**
     * Row count for one Int equality, ignoring status.
     */
    fun <T : RealmModel> checkCount(aClass: Class<T>, columnName: String, columnValue: Int): Long {
       return realm.where(aClass)
                    .equalTo(columnName, columnValue)
                    .count()
    }

    /**
     * Row count for two pairs, ignoring status; a null value matches rows whose column is null.
     */
    fun <T : RealmModel> checkCount(aClass: Class<T>, columnName: Array<String>, columnValue: Array<Int?>): Long {
        return realm.where(aClass)
                .equalTo(columnName[0], columnValue[0])
                .equalTo(columnName[1], columnValue[1])
                .count()
    }


    /**
     * Each map entry adds an equality on its field; a null or empty map counts every row. The
     * conditions are joined with AND, so the map's iteration order does not change the count.
     */
    fun <T : RealmModel> checkCount(aClass: Class<T>, equalTo: HashMap<String, RealmAny>? = null): Long {
        val builder = realm.where(aClass)

        equalTo?.forEach {
            builder.equalTo(it.key, it.value as RealmAny?)
        }

        return builder.count()
    }

    fun <T : RealmModel> checkCount(aClass: Class<T>): Long {
       return realm.where(aClass)
                    .count()
    }

    /**
     * Detached copies of every row matching the Int value; no status condition is applied, so
     * status 3 rows are included.
     */
    fun <T : RealmModel> fetchAsMutableListActiveOnly(clazz: Class<T>, columnName: String, columnValue: Int): MutableList<T> {
        val response = realm.where(clazz).equalTo(columnName, columnValue).findAll()

        val mutaList = mutableListOf<T>()
        if (response != null) {
            val list = realm.copyFromRealm(response)
            mutaList.addAll(list)
        }
        return mutaList
    }

    /**
     * Detached copies of rows where columnName equals columnValue and containColumn is on or after
     * containValue, sorted ascending by sortColumn.
     */
    fun <T : RealmModel> fetchAsMutableListContains(aClass: Class<T>, columnName: String, columnValue: Int,
                                                    containColumn: String, containValue: Date, sortColumn: String): MutableList<T> {

        val results = realm.where(aClass)
                .equalTo(columnName, columnValue)
                .greaterThanOrEqualTo(containColumn, containValue)
                .sort(sortColumn)
                .findAll()

       
        val mutaList = mutableListOf<T>()
        if (results != null) {
            val list = realm.copyFromRealm(results)
            mutaList.addAll(list)
        }
        return mutaList
    }


    /**
     * Detached copies; copyFromRealm builds a new list, so the result can be changed without a
     * transaction and without touching stored data.
     */
    fun <T : RealmModel> fetchAsMutableList(aClass: Class<T>, columnName: String, columnValue: Int): MutableList<T> {
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.copyFromRealm(realm.where(aClass)
                .equalTo(columnName, columnValue)
                .notEqualTo("status", 3)
                .findAll())
        } else {
            return realm.copyFromRealm(realm.where(aClass)
                .equalTo(columnName, columnValue)
                .findAll())
        }
    }

    /**
     * Two Int equalities, returned as detached copies; status 3 rows are excluded only for
     * SyncRequired classes.
     */
    fun <T : RealmModel> fetchAsMutableList(aClass: Class<T>, columnName: String, columnValue: Int,
                                            secondColumnName: String, secondColumnValue: Int): MutableList<T> {
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.copyFromRealm(realm.where(aClass)
                .equalTo(columnName, columnValue)
                .equalTo(secondColumnName, secondColumnValue)
                .notEqualTo("status", 3)
                .findAll())
        } else {
            return realm.copyFromRealm(realm.where(aClass)
                .equalTo(columnName, columnValue)
                .equalTo(secondColumnName, secondColumnValue)
                .findAll())
        }
    }

    /**
     * For SyncRequired classes at most 30 rows are copied: with 45 matches, the first 30 in
     * sortColumn order come back. Other classes get every match, sorted, with no cap.
     */
    fun <T : RealmModel> fetchAsMutableList(aClass: Class<T>, columnName: String, columnValue: Int,
                                            sortColumn: String): MutableList<T> {
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.copyFromRealm(realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .limit(30)
                .findAll())
        } else {
            return realm.copyFromRealm(realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .findAll())
        }
    }

    /**
     * Live managed results sorted by sortColumn whose notEmptyColumn is not empty, status 3
     * excluded for SyncRequired classes.
     */
    fun <T : RealmModel> fetchRealmResultsNonEmpty(aClass: Class<T>, columnName: String, columnValue: Int,
                                                   sortColumn: String, notEmptyColumn: String): RealmResults<T> {

        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .isNotEmpty(notEmptyColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .isNotEmpty(notEmptyColumn)
                .findAll()
        }
    }

    /**
     * Two pairs, ascending sort, live results; the status filter applies only to SyncRequired
     * classes.
     */
    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>,
                                           sortColumn: String): RealmResults<T> {

        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .findAll()
        }
    }

    /**
     * Two pairs, a non-empty check on nonEmptyColumn and an ascending sort, as live results.
     */
    fun <T : RealmModel> fetchRealmResultsNonEmpty(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>,
                                                   sortColumn: String, nonEmptyColumn: String): RealmResults<T> {

        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .isNotEmpty(nonEmptyColumn)
                .sort(sortColumn)
                .findAll()
        }
    }

    /** The rows whose columns equal the values, column by column. */
    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnNames: Array<String>, vararg columnValues: Int): RealmResults<T> {
        // Values are read at the index of each name, so columnValues needs at least as many
        // entries as columnNames: names [a, b] with values 4, 7 keep rows where a is 4 and b is 7,
        // and a third value would be ignored.
        var query = realm.where(aClass)
        columnNames.forEachIndexed { i, column -> query = query.equalTo(column, columnValues[i]) }
        return query.findAll()
    }

    /**
     * fieldName and fieldSort give a multi-field sort and must be the same length.
     */
    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<out Int?>,
                                           fieldName: Array<String>, fieldSort: Array<Sort>): RealmResults<T> {

        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(fieldName, fieldSort)
                .notEqualTo("status", 3)
                .findAll()
        } else {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(fieldName, fieldSort)
                .findAll()
        }
    }

    /**
     * The cap and the status filter are applied only in the SyncRequired branch; other classes
     * return every match in sortColumn order.
     */
    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>,
                                           sortColumn: String, limit: Long): RealmResults<T> {

        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .limit(limit)
                .findAll()
        } else {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .findAll()
        }
    }

    /**
     * Async counterpart of the previous method with the same split: cap and status filter only for
     * SyncRequired classes.
     */
    fun <T : RealmModel> fetchRealmResultsAsync(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>,
                                                sortColumn: String, limit: Long): RealmResults<T> {
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .limit(limit)
                .findAllAsync()
        } else {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .sort(sortColumn)
                .findAllAsync()
        }
    }

    /**
     * Single-equality async form with the same split between the two branches.
     */
    fun <T : RealmModel> fetchRealmResultsAsync(aClass: Class<T>, columnName: String, columnValue: Int,
                                                sortColumn: String, limit: Long): RealmResults<T> {

        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .limit(limit)
                .findAllAsync()
        } else {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .sort(sortColumn)
                .findAllAsync()
        }
    }

    /**
     * Keeps rows whose containColumn date is on or after containValue, which is logged first;
     * despite the parameter names this is a date comparison, not a text search.
     */
    fun <T : RealmModel> fetchRealmResultsContains(aClass: Class<T>, columnName: String, columnValue: Int,
                                                   containColumn: String, containValue: Date, sortColumn: String, limit: Long): RealmResults<T> {

        Log.d("LectureQuery", containValue.toString())
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .greaterThanOrEqualTo(containColumn, containValue)
                .sort(sortColumn)
                .notEqualTo("status", 3)
                .limit(limit)
                .findAllAsync()
        } else {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .greaterThanOrEqualTo(containColumn, containValue)
                .sort(sortColumn)
                .findAllAsync()
        }
    }

    /**
     * Same date lower bound with a multi-field sort; sortColumns and sortOrders must be the same
     * length.
     */
    fun <T : RealmModel> fetchRealmResultsContains(aClass: Class<T>, columnName: String, columnValue: Int,
                                                   containColumn: String, containValue: Date, sortColumns: Array<String>,
                                                   sortOrders: Array<Sort>, limit: Long): RealmResults<T> {

        Log.d("LectureQuery", containValue.toString())
        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .greaterThanOrEqualTo(containColumn, containValue)
                .notEqualTo("status", 3)
                .sort(sortColumns, sortOrders)
                .limit(limit)
                .findAllAsync()
        } else {
            return realm.where(aClass)
                .equalTo(columnName, columnValue)
                .greaterThanOrEqualTo(containColumn, containValue)
                .sort(sortColumns, sortOrders)
                .findAllAsync()
        }
    }

    /**
     * Loads all matching rows only to count them; contains is a case-insensitive substring test,
     * so "ann" matches "Joanne".
     */
    fun <T : RealmModel> checkContains(aClass: Class<T>, columnName: String, columnValue: Int,
                                       containColumn: String, containValue: String): Int {
        val size = realm.where(aClass).equalTo(columnName, columnValue).contains(containColumn, containValue, Case.INSENSITIVE).findAll().size
        return size
    }

    /**
     * Counts rows where both Int columns match and status is not 3; the status condition is added
     * for every class.
     */
    fun <T : RealmModel> checkValueExist(aClass: Class<T>, columnName: String, columnValue: Int,
                                         containColumn: String, containValue: Int):Int {
        val count =  realm.where(aClass).equalTo(columnName, columnValue).equalTo(containColumn, containValue).notEqualTo("status", 3).findAll().size
        return count

    }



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
        .equalTo(columnNames[2], columnValues[2])
        .sort(sortColumn).limit(limit).findAllAsync()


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
            /**
             * Only the first entry of columnNames and columnValues is used; further entries are
             * ignored.
             */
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
     * fieldName and fieldSort must be the same length; the SyncRequired branch also drops status 3
     * rows.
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
        // Realm joins conditions with AND by default, so the and() calls here only spell out the
        // connector.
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
     * Opens the default Realm, copies the given list's elements out inside a transaction, and
     * closes that instance when use ends, leaving finalList as detached copies.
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
     * Unmanaged RealmList filled with detached copies, so neither the list nor its elements track
     * the database.
     */
    fun <T : RealmModel> fetchDetachedRealmList(aClass: Class<T>, columnName: String, columnValue: Int): RealmList<T> {
        val results = realm.where(aClass).equalTo(columnName, columnValue).findAll()
        val list: RealmList<T> = RealmList()
        results?.let { list.addAll(realm.copyFromRealm(it)) }
        return list
    }

    /**
     * Every row, status 3 excluded for SyncRequired classes, as detached copies in an unmanaged
     * RealmList.
     */
    fun <T : RealmModel> fetchDetachedRealmList(aClass: Class<T>): RealmList<T> {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass).notEqualTo("status", 3).findAll()
        else realm.where(aClass).findAll()
        val list: RealmList<T> = RealmList()
        results?.let { list.addAll(realm.copyFromRealm(it)) }
        return list
    }

    fun <T : RealmModel> fetchDetachedRealmList(aClass: Class<T>, columnValue: Int): RealmList<T> {
        // columnValue is compared with the editionId field.
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
            .notEqualTo("status", 3).and()
            .equalTo("editionId", columnValue).findAll()
        else realm.where(aClass).equalTo("editionId", columnValue).findAll()
        val list: RealmList<T> = RealmList()
        results?.let { list.addAll(realm.copyFromRealm(it)) }
        return list
    }

    /**
     * Same rows and copies as fetchDetachedRealmList with an edition value, returned through the
     * MutableList type.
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
     * Rows of the edition given by columnValue, sorted by sortColumnName in the direction sort.
     * The listener is removed before dataUpdated runs, so it is already detached even if onChange
     * throws.
     */
    fun <T : RealmModel> fetchRealmResults(
        aClass: Class<T>,
        columnValue: Int,
        sortColumnName: String,
        sort: Sort = Sort.ASCENDING,
        dataUpdated: RealmChangeCallBack<RealmResults<T>>
    ) {
        Log.d("ChangeCalled", "123")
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
        realmChangeListener = RealmChangeListener<RealmResults<T>> { result ->
            realmChangeListener?.let { results.removeChangeListener(it) }
            dataUpdated.onChange(result)
        }
        results.addChangeListener(realmChangeListener)
    }

    /**
     * Adds a not-equal test; example: columnName position with notEqualToValue 0 drops every row
     * whose position is 0 before the edition filter and sort are applied.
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

    fun <T : RealmModel> fetchRealmListWithoutNull(aClass: Class<T>, columnName: String): RealmList<T> {
        // For SyncRequired classes: the current AppConstants.editionId, status not 3 and a
        // non-null columnName; other classes get every row with none of these filters. Either way
        // the result is a snapshot list of managed objects.
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass)) realm.where(aClass)
            .equalTo("editionId", AppConstants.editionId)
            .notEqualTo("status", 3)
            .isNotNull(columnName)
            .findAll()
        else realm.where(aClass).findAll()

        val list: RealmList<T> = RealmList()
        list.addAll(results.subList(0, results.size))
        return list
    }

    fun <T : RealmModel> fetchRealmListWithBackLinks(aClass: Class<T>, columnValue: Int): RealmList<T> {
        // Edition filter, status 3 excluded for SyncRequired classes, copied into an unmanaged
        // RealmList of live objects.
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass).notEqualTo("status", 3).and().equalTo("editionId", columnValue).findAll()
        else
            realm.where(aClass).and().equalTo("editionId", columnValue).findAll()
        val list: RealmList<T> = RealmList()
        list.addAll(results.subList(0, results.size))
        return list
    }

    /**
     * Same as above but sorted descending by sortColumn, so the largest or latest value comes
     * first.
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
     * Live results for the edition given by columnValue.
     */
    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnValue: Int): RealmResults<T> =
        if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass).notEqualTo("status", 3).and().equalTo("editionId", columnValue).findAll()
        else
            realm.where(aClass).and().equalTo("editionId", columnValue).findAll()

    /**
     * The listener stays attached: after the async load and after every later change, list is
     * cleared and refilled from results, then handed to dataUpdated. The same RealmList instance
     * is passed each time, so a holder of an earlier reference sees the new contents.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkAsync(aClass: Class<T>, columnValue: Int, dataUpdated: RealmChangeCallBack<RealmList<T>>) {
        val results = if (SyncRequired::class.java.isAssignableFrom(aClass))
            realm.where(aClass).notEqualTo("status", 3).and().equalTo("editionId", columnValue).findAllAsync()
        else
            realm.where(aClass).and().equalTo("editionId", columnValue).findAllAsync()
        val list: RealmList<T> = RealmList()
        results.addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<T>> { changed, _ ->
            Log.d("ChangeCalled", changed.toString())
            list.clear()
            list.addAll(results.subList(0, results.size))
            dataUpdated.onChange(list)
        })
    }


    /**
     * Async results for one edition without a listener; the caller attaches its own.
     */
    fun <T : RealmModel> fetchRealmListWithBackLinkAsync(
        aClass: Class<T>,
        columnValue: Int
    ): RealmResults<T> {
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


    /**
     * One Int equality, status 3 excluded for SyncRequired classes, copied into a snapshot list.
     */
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

        // The sort and the non-empty check apply only in the SyncRequired branch.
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
     * Inside the group the first two non-empty checks are joined by the implicit AND and or()
     * joins the third; only SyncRequired classes get the group, sort and status filter.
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
                .beginGroup().isNotEmpty(notEmptyColumn)
                .isNotEmpty(notEmptyColumn2)
                .or()
                .isNotEmpty(notEmptyColumn3).endGroup()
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
     * One equality, ascending sort, status 3 excluded for SyncRequired classes, snapshot list.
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

    /**
     * Live results: equality, non-empty check and ascending sort, plus the status filter for
     * SyncRequired classes.
     */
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
     * The second pair is a not-equal test, as in getActiveCountOnly.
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
     * Only the first pair of the arrays is used with the non-empty check and sort.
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
     * `in` on inColumnName, one equality and an ascending sort, copied into a snapshot list.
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

    /**
     * Async results for one equality, status 3 excluded for SyncRequired classes, with no listener
     * attached.
     */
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
     * The sort and the non-empty check are applied only in the SyncRequired branch.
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

    /**
     * The second pair is a not-equal test; the first loaded result is delivered once, as in the
     * previous listener method.
     */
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


    fun <T : RealmModel> fetchRealmResultsWithBackLinks(
        aClass: Class<T>,
        columnName: String,
        columnValue: Int
    ): RealmResults<T> {

        // Both branches apply the same two equalities in different order, which does not change
        // the match, and neither adds a status condition.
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

    fun <T : RealmModel> fetchRealmListWithBackLinks(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): RealmList<T> {

        return if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            val realmList = RealmList<T>()
            // apply runs the block on the query itself, so each equalTo adds to it: one equality
            // per column name, taking the value at the same index, so columnValues must be at
            // least as long as columnNames.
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
     * Three equalities, with no status filter in either branch.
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
     * Two pairs as live results, status 3 excluded for SyncRequired classes.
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


    /**
     * deleteAll empties every class in this Realm's schema in one blocking transaction; the file
     * and schema remain.
     */
    fun deleteDatabase() {
        realm.executeTransaction {
            it.deleteAll()
        }
    }

    /**
     * Background insertOrUpdate with no callback, so the caller learns neither success nor
     * failure.
     */
    fun <T : RealmModel> save(o: T) {
        realm.executeTransactionAsync { db: Realm ->
            db.insertOrUpdate(o)
        }
    }

    /**
     * Background insertOrUpdate that calls onSuccess on the owning thread after the commit; no
     * error callback is supplied.
     */
    fun <T : RealmModel> save(o: T, onSuccess: () -> Unit) {
        realm.executeTransactionAsync(
            { db: Realm ->
                db.insertOrUpdate(o)
            },
            { ->
                onSuccess()
            }
        )
    }

    /**
     * All arguments are inserted or updated together in one background transaction.
     */
    fun <T : RealmModel?> save(vararg o: T) {
        realm.executeTransactionAsync { db: Realm? -> db?.insertOrUpdate(o.asList()) }
    }

    /**
     * Returns the shared instance, the same object as realm and getRealm().
     */
    fun test(): Realm {
        return realm
    }

    /**
     * Returns live results, empty rather than null when nothing matches.
     */
    fun <T : RealmModel> fetchNullableRealmResults(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>
    ): RealmResults<T> {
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
        return data
    }

    /**
     * Two equalities plus an `in` filter, status 3 excluded for SyncRequired classes.
     */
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
     * Two pairs copied out with copyFromRealm into a plain list that does not follow later
     * changes.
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
     * Two pairs as async results that start empty and unloaded.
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
        // findAll is blocking, so data is already loaded here and load() returns at once.
        data.load()
        // dataUpdated is reached only through this listener, so the caller hears nothing until a
        // later commit changes these results; each call then receives the whole live collection.
        data.addChangeListener { tRealmResults: RealmResults<T> ->
            dataUpdated.onChange(tRealmResults)
        }
    }

    /**
     * Returns a snapshot list of the current matches; the listener registered below adds the full
     * results to that same list again each time they change.
     */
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
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    /**
     * Snapshot list of rows matching both pairs, status 3 excluded for SyncRequired classes.
     */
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
        nonRealmItems.addAll(data.subList(0, data.size))
        return nonRealmItems
    }

    /**
     * Three pairs and a multi-field sort, copied into a snapshot list; both arrays need three
     * entries.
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
     * Four pairs and a multi-field sort; columnNames and columnValues need at least four entries.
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

    /** The same query with the sort columns given one by one, for int column values. */
    @JvmName("fetchRealmListWithBackLinkMultipleSorted")
    fun <T : RealmModel> fetchRealmListWithBackLinkMultiple(
        aClass: Class<T>,
        columnNames: Array<String>,
        columnValues: Array<Int>,
        containColumn: String,
        containValue: Date,
        vararg sortColumns: String,
        numberOfResults: Long
    ): RealmResults<T> = fetchRealmListWithBackLinkMultiple(aClass, columnNames, arrayOf<Int?>(*columnValues),
        containColumn, containValue, arrayOf(*sortColumns), numberOfResults)

    /**
     * Four equalities, a date lower bound on containColumn, an ascending sort on sortColumn and a
     * cap, as async results.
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
     * sortColumns is paired with a fixed two-entry ascending array, so exactly two sort columns
     * must be passed, through this overload or the vararg wrapper above, or Realm throws on the
     * length mismatch.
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
     * Every row, status 3 excluded for SyncRequired classes, as a snapshot list.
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
     * Every row as live results, status 3 excluded for SyncRequired classes.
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
     * For SyncRequired classes: rows with andColumn equal to andValue and status not 3, one per
     * distinct columnName value, sorted by it. Other classes get one row per distinct value across
     * the whole table, unfiltered and unsorted.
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
     * distinct keeps one row per value of distinctColumnName; which duplicate survives is chosen
     * by Realm, not by this code.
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
     * Returns detached copies of the edition's rows with the given status whose isSynced is false.
     * The list ts is built only to be logged; the return value is a fresh copyFromRealm of the
     * same results.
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
     * First managed row whose name and editionId match, or null.
     */
    fun <T : RealmModel> getModuleIdentifier(aClass: Class<T>, name: String, editionId: Int): T? {
        val data = realm.where(aClass)
            .equalTo("name", name)
            .equalTo("editionId", editionId)
            .findFirst()
        return data
    }


    /**
     * Same as the previous overload with isSynced given by the caller.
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
     * Needs at least three status values: status[0], [1] and [2] are ORed inside the group and
     * ANDed with isSynced true; extra values are ignored and fewer throw
     * ArrayIndexOutOfBoundsException.
     */
    fun <T : RealmModel> fetchModifiedRecords(
        aClass: Class<T>,
        vararg status: Int
    ): RealmResults<T?> {
        return realm.where(aClass)
            .beginGroup().equalTo("status", status[0])
            .or()
            .equalTo("status", status[1])
            .or()
            .equalTo("status", status[2]).endGroup()
            .and()
            .equalTo("isSynced", true)
            .findAll()
    }


    /**
     * Detached copies of unsynced rows with the given status.
     */
    fun <T : RealmModel?> copFromRealm(aClass: Class<T>, status: Int): List<T> {
        val realmResults = realm.where(aClass).equalTo("status", status).and().equalTo("isSynced", false).findAll()
        return realm.copyFromRealm(realmResults)
    }

    /**
     * Detached copies of any managed results passed in.
     */
    fun <T : RealmModel?> copFromRealm(aClass: RealmResults<T>): List<T> {
        return realm.copyFromRealm(aClass)
    }

    /**
     * Null passes through unchanged; otherwise the object must be managed and valid, and a
     * detached copy is returned.
     */
    fun <T : RealmModel?> copFromRealm(aClass: T?): T? {
        return if (aClass == null) null else realm.copyFromRealm(aClass)
    }

    /**
     * Link query through the field path appRealmResults.id: editions with a linked entry whose id
     * is 1 are counted, and the count is logged.
     */
    fun testLinkQuery1() {
        val rmAppEditionRealmResults = realm.where(RMAppEdition::class.java).equalTo("appRealmResults.id", 1).findAll()

        Log.d("testLinkQuery", rmAppEditionRealmResults.size.toString() + "")

    }

    /**
     * Counts RMApp rows with an entry of editionRealmList whose id is 3 and logs the count.
     */
    fun testLinkQuery2() {
        val rmAppRealmResults = realm.where(RMApp::class.java).equalTo("editionRealmList.id", 3).findAll()
        Log.d("testLinkQuery", rmAppRealmResults.size.toString() + "")

    }

    /**
     * Filesystem path of the Realm file behind realm.
     */
    fun getRealmPath(): String {
        return realm.configuration.path
    }

    fun getRealm(): Realm {
        return realm
    }


    /**
     * Deletes every object of each listed class in one transaction. If one delete throws,
     * executeTransaction cancels the whole transaction, so no class is emptied, and the exception
     * is only logged.
     */
    fun deleteFromRealm(classArrayList: ArrayList<Class<out RealmModel>>) {
        try {
            realm.executeTransaction { realm ->
                for (classes in classArrayList) {
                    realm.delete(classes)
                }
            }
        } catch (e: Exception) {
            Log.d("TAG", "deleteFromRealm: " + e.message)
        }
    }

    /**
     * Removes the listeners registered on the Realm itself and closes the instance. init does not
     * run again, so after this any helper here reaches a closed Realm and Realm throws
     * IllegalStateException.
     */
    fun closeRealm() {

        realm.removeAllChangeListeners()
        realm.close()
    }

    /**
     * Advances realm and its live results to the latest committed version, running any pending
     * listeners.
     */
    fun refreshRealm() {
        realm.refresh()
    }

    /**
     * Same transaction and callbacks as copyObjectAsync, written with the explicit
     * Realm.Transaction interfaces.
     */
    fun <T : RealmModel> executeTransactionAsync(response: T, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            Realm.Transaction { realm ->
                // insert the item or update it by its primary key
                realm.copyToRealmOrUpdate(response)
            },
            Realm.Transaction.OnSuccess { realmCallBack.onSuccess() },
            Realm.Transaction.OnError { error -> realmCallBack.onFailed(error) })
    }

    /**
     * The next id is the current maximum plus one: ids 3, 7 and 41 give 42. max returns null when
     * the table is empty or every id is null, and then 1 is returned.
     */
    fun getAutoIncrementId(aClass: Class<out RealmModel>): Int {
        val maxId = realm.where(aClass).max("id")
        val nextId = if (maxId == null) 1 else maxId!!.toInt() + 1
        Log.d("AllPeopleTEst", "getAutoIncrementId: $nextId")
        return nextId
    }

    /**
     * Same rule for any numeric column: its maximum plus one, or 1 when it holds no values.
     */
    fun getAutoIncrementId(aClass: Class<out RealmModel>, columnName: String): Int {
        val maxId = realm.where(aClass).max(columnName)
        return if (maxId == null) 1 else maxId!!.toInt() + 1


    }

    /**
     * Logs how many open instances of this configuration exist across all threads.
     */
    fun getRealmInstanceCount() {

        Log.d("RealmInstanceCount", "MainThread" + Realm.getGlobalInstanceCount(realm.configuration))

    }

    /**
     * True when no class in this Realm holds any object.
     */
    fun checkEmpty(): Boolean {
        return realm.isEmpty
    }

    /**
     * Realm compacts only when no instance of this configuration is open, so realm and every other
     * instance must be closed first; the success flag is discarded.
     */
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

    fun <T : RealmModel?> selectRecordAsJavaModelForThree(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<out Any?>): T? {
        return realm.where(clazz).equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).equalTo(columnNames[2], columnValues[2]).notEqualTo("status", 3).findFirst()
    }

    /**
     * Three pairs and the status condition, copied out when found.
     */
    fun <T : RealmModel?> selectRecordAsCopyJavaModelForThree(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>): T {
        val realmObject = realm.where(clazz).equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).equalTo(columnNames[2], columnValues[2]).notEqualTo("status", 3).findFirst()

        // When nothing matches, the cast of null succeeds because T is bound to a nullable type,
        // so the caller receives null despite the non-null-looking return type.
        return realmObject?.let { realm.copyFromRealm(it) } as T
    }


    /**
     * One equality per column name, value by index, so columnValues must be at least as long; the
     * status condition is added for every class, so clazz must have a status field.
     */
    fun <T : RealmModel?> fetchRealmModelDynamic(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<out Int?>): T? {
        val realmQuery = realm.where(clazz)
        var i = 0
        for (columnName in columnNames) {
            realmQuery.equalTo(columnName, columnValues[i])
            i++
        }
        realmQuery.notEqualTo("status", 3)

        return realmQuery.findFirst()
    }


    /**
     * Same dynamic equalities with status 3 dropped only for SyncRequired classes, ascending sort,
     * async results.
     */
    fun <T : RealmModel?> fetchRealmResultsDynamic(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>, sortColumn: String): RealmResults<T> {
        val realmQuery = realm.where(clazz)
        var i = 0
        for (columnName in columnNames) {
            realmQuery.equalTo(columnName, columnValues[i])
            i++
        }
        if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realmQuery.notEqualTo("status", 3)
        }

        realmQuery.sort(sortColumn, Sort.ASCENDING)

        return realmQuery.findAllAsync()
    }

    /**
     * Blocking single-row form; the optional ascending sort decides which match counts as first.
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

    /**
     * Each map entry becomes an equality chosen by the value's runtime type; a value of a type not
     * listed, such as a Char or a nested object, adds no condition and is skipped. Conditions are
     * joined with AND, so entry order does not matter.
     */
    fun <T : RealmModel?> fetchRealmResultsDynamicUsingMap(clazz: Class<T>, map: HashMap<String, Any>, sortColumn: String): RealmResults<T> {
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

                is ByteArray-> {
                    realmQuery.equalTo(key, any)
                }

            }

        }
        if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realmQuery.notEqualTo("status", 3)
        }


        realmQuery.sort(sortColumn, Sort.ASCENDING)

        return realmQuery.findAllAsync()
    }

    /**
     * Same map-to-equality conversion, returning the first managed match, ordered by sortColumn
     * when one is given.
     */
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

    /**
     * Elements must be valid managed objects; copyFromRealm rejects unmanaged ones with
     * IllegalArgumentException.
     */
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

    interface RealmChangeCallBackMultiType<T, R> {
        fun onChange(realmModel: T): R
    }


    /**
     * Search form with a multi-field sort: words are split and matched as in
     * fetchRealmResultWithOutStatus, and the sort runs only when both arrays are given, which must
     * then be the same length.
     */
    fun <T : RealmModel> fetchRealmResultWithOutStatusAndSort(aClass: Class<T>, defaultSort: String? = null, containColumn: String = "firstName", containColumn2: String = "middleName", containColumn3: String = "lastName", searchValue: String? = null, limit: Long = 0, fieldNames: Array<String>?, fieldSorts: Array<Sort>?): RealmResults<T> {
        val realmQuery = realm.where(aClass)

        if (limit != 0.toLong()) realmQuery.limit(limit)

        if (searchValue != null) {

            val split = searchValue.trim().replace(Regex("\\s+"), " ").split(" ").toTypedArray()

            for (value in split) {
                realmQuery.beginGroup().contains(containColumn, value, Case.INSENSITIVE).or().contains(containColumn2, value, Case.INSENSITIVE).or().contains(containColumn3, value, Case.INSENSITIVE).endGroup()
            }
        }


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
        // The query runs twice: once to test for a match and again to fetch the object that is
        // copied.
        return if (realmQuery.findFirst() == null) {
            null
        } else {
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
        // All equalTo entries, then all greaterThanOrEqualTo entries, joined with AND; a null map
        // adds nothing.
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


        // Keys and values of one HashMap come out in matching order, so each field keeps its own
        // direction; the priority between sort fields follows that hash order, not insertion
        // order.
        sort?.let {
            realmQuery.sort(it.keys.toTypedArray(), it.values.toTypedArray())
        }

        // Blocking findAll followed by copyFromRealm gives a detached list that ignores later
        // changes.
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
        // Builds the conditions the same way as fetchDetachedCopy, but returns live managed
        // results.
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

        // rawPredicate is written in Realm's query language and added after the map conditions,
        // combined with them by AND.
        rawPredicate?.let {
            realmQuery.rawPredicate(rawPredicate)
        }

        return realmQuery.findAll()
    }
}
