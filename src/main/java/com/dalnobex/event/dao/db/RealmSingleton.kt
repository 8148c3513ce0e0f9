package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.syncresponse.voting.RMVotingAnswer
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.RealmSingletonManager
import io.realm.ImportFlag
import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import java.util.Date

// Holds the shared Realm instance and the helpers that read timestamps, copy or insert records, and delete rows.
object RealmSingleton {
    /**
     * Realm instances are bound to the thread that opens them. This one opens when the object is
     * first used, so the synchronous helpers must run on that same thread.
     */
    private lateinit var realm: Realm

    init {
        realm = RealmSingletonManager.getInstance().openLocalInstance()
        println("RealmSingleton class invoked.$realm")
    }

    /**
     * Returns the newest value of columnName, formatted. An empty table, an all-null column or any
     * query error gives the fixed placeholder string instead.
     */
    fun getTimeStamp(aClass: Class<out RealmModel>, columnName: String): String {
        var tmStmp = "0000-00-00 00:00:00"
        try {
            val date: Date? = (realm.where(aClass).maximumDate(columnName))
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
     * Only synced rows of this edition count, so rows that are not yet synced never move the
     * returned value.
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
     * Uses the same filter by edition, but matches the approved value instead of the isSynced
     * flag.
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
     * The write runs on a background thread. The callbacks come back to the calling thread, which
     * must have a Looper.
     */
    fun <T : RealmModel> copyObjectAsync(response: T, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            { realm -> realm.copyToRealmOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Unlike copyToRealmOrUpdate, insertOrUpdate does not build managed copies, so it writes with
     * less overhead.
     */
    fun <T : RealmModel> insertObjectAsync(response: T, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * No transaction is opened here. Call it only while a write transaction is active, because
     * Realm rejects writes outside one.
     */
    fun <T : RealmModel> copyObject(response: T) {
        realm.copyToRealmOrUpdate(response)
    }

    fun <T : RealmModel> insertObjectSyncT(response: T) {
        realm.executeTransaction { realm -> realm.insertOrUpdate(response) }
    }

    fun <T : RealmModel> insertObjectASyncT(response: T, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    /**
     * Needs an active write transaction, the same as copyObject.
     */
    fun <T : RealmModel> insertObjectSync(response: T) {
        realm.insertOrUpdate(response)
    }

    fun <T : RealmModel> copyObjectT(response: T) {
        realm.executeTransaction { realm -> realm.copyToRealmOrUpdate(response) }
    }

    /**
     * executeTransaction runs synchronously, so managedObject is set before the return. The result
     * is managed and usable only on this realm's thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : RealmModel> copyAndReturnManagedObjectT(response: T): T {
        var managedObject: T? = null
        realm.executeTransaction { realm -> managedObject = realm.copyToRealmOrUpdate(response) }
        return managedObject as T
    }

    /**
     * With CHECK_SAME_VALUES_BEFORE_SET, only fields whose values differ are written, so unchanged
     * rows do not fire change listeners.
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

    fun <T : RealmModel> insertListAsyncT(response: List<T>, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    fun <T : RealmModel> insertListAsyncT(response: List<T>) {
        realm.executeTransactionAsync(
            { realm -> realm.insertOrUpdate(response) },
            { Log.d("response", "" + response.size) },
            { it.stackTrace }
        )
    }

    /**
     * Needs an active write transaction.
     */
    fun <T : RealmModel> insertListSync(response: List<T>) {
         realm.insertOrUpdate(response)
    }

    fun <T : RealmModel> insertListSyncT(response: List<T>) {
        realm.executeTransaction { realm -> realm.insertOrUpdate(response) }
    }

    fun <T : RealmModel> copyListAsyncT(response: Iterable<T>) {
        realm.executeTransactionAsync(
            { realm -> realm.copyToRealmOrUpdate(response) }, {}, { it.stackTrace })
    }

    fun <T : RealmModel> copyListSyncT(response: Iterable<T>) {
        realm.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(response, ImportFlag.CHECK_SAME_VALUES_BEFORE_SET)
        }
    }

    /**
     * Needs an active write transaction.
     */
    fun <T : RealmModel> copyListSync(response: Iterable<T>) {
        realm.copyToRealmOrUpdate(response)
    }

    /**
     * Deletes every matching row. If no row matches, it does nothing.
     */
    fun deleteRowsFromTable(aClass: Class<out RealmModel>, columnName: String, columnValue: Int) {
        realm.executeTransaction { realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        }
    }

    fun deleteRowsFromTable(aClass: Class<out RealmModel>, columnName: String, columnValue: String) {
        realm.executeTransaction { realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        }
    }

    fun deleteRowsFromTableAsync(aClass: Class<out RealmModel>, columnName: String, columnValue: Int, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync ({ realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        },
            { realmCallBack.onSuccess() },
            { realmCallBack.onFailed(it) }
        )
    }

    fun deleteRowsFromTable(aClass: Class<out RealmModel>, columnName: String, columnValue: Boolean) {
        realm.executeTransaction { realm ->
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
        }
    }


    // Deletes without opening a transaction; the caller must already be inside one.
    fun deleteRowsFromTableWT(aClass: Class<out RealmModel>, columnName: String, columnValue: Int) {
            realm.where(aClass).equalTo(columnName, columnValue).findAll()
                .deleteAllFromRealm()
    }


    /**
     * Only the first two names and values are used, and both arrays need at least two entries.
     * Only the first matching row is deleted. If nothing matches, onSuccess is still called.
     */
    fun <T : RealmObject> deleteRowFromTable(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>, realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync({ realm ->
            val row: RealmObject? = realm.where(aClass).equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findFirst()
            row?.deleteFromRealm()
        },{  realmCallBack.onSuccess() },{ realmCallBack.onFailed(it) })
    }

    fun <T : RealmObject> deleteRowFromTable(aClass: Class<T>, id: String, columnName: String,
                                             columnNames: Array<String>, columnValues: Array<Int?>,
                                             realmCallBack: RealmCallBack) {
        realm.executeTransactionAsync({ realm ->
            val row: RealmObject? = realm.where(aClass).equalTo(columnNames[0], columnValues[0]).and()
                .equalTo(columnNames[1], columnValues[1]).findFirst()
            row?.deleteFromRealm()
        },{  realmCallBack.onSuccess() },{ realmCallBack.onFailed(it) })
    }

    fun deleteRealmTable(aClass: Class<out RealmModel>) {
        realm.executeTransaction { realm -> realm.where(aClass).findAll().deleteAllFromRealm() }
    }

    fun selectRecordAsRealmModel(aClass: Class<out RealmModel>, columnName: String, columnValue: Int): RealmModel? {
        return realm.where(aClass).equalTo(columnName, columnValue).findFirst()
    }

    /**
     * Matches on the first two names and values, and skips rows whose status is 3.
     */
    fun selectRecordAsRealmModelActiveOnly(aClass: Class<out RealmModel>, columnNames: Array<String>, columnValues: Array<Int?>): RealmModel? {
        return realm.where(aClass).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status", 3)
            .findFirst()
    }

    fun selectRecordAsRealmModel(aClass: Class<out RealmModel>): RealmModel? {
        return realm.where(aClass).findFirst()
    }

    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnName: String, columnValue: Int): T? {
        return realm.where(clazz).equalTo(columnName, columnValue).findFirst()
    }

    /**
     * Returns at once with an object that is not loaded yet. Check isLoaded() or add a listener
     * before reading its fields.
     */
    fun <T : RealmModel> selectRecordAsJavaModelAsync(clazz: Class<T>, columnName: String, columnValue: Int): T {
        return realm.where(clazz).equalTo(columnName, columnValue).findFirstAsync()
    }

    fun <T : RealmModel> selectRecordAsJavaModelTest(clazz: Class<T>, columnName: String, columnValue: Int) : T? {
        return Realm.getDefaultInstance().use { realm ->
            realm.where(clazz).equalTo(columnName, columnValue).findFirst()
        }
    }

    /**
     * Rows whose status is 3 are never returned.
     */
    fun <T : RealmModel> selectRecordAsJavaModelWithSatus(clazz: Class<T>, columnName: String, columnValue: Int): T? {

        return realm.where(clazz).equalTo(columnName, columnValue).notEqualTo("status", 3)
            .findFirst()
    }

    /**
     * The sort is ascending, so this returns the matching row with the smallest sortColumn value.
     */
    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnName: String, columnValue: Int, sortColumn: String): T? {
        return realm.where(clazz).equalTo(columnName, columnValue).sort(sortColumn).findFirst()
    }

    /**
     * Receives the result of each asynchronous write or delete, on the thread that started it.
     */
    interface RealmCallBack {
        fun onSuccess()
        fun onFailed(error: Throwable)
    }


}
