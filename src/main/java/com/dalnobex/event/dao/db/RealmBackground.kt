package com.dalnobex.event.dao.db

import com.dalnobex.event.utils.RealmSingletonManager
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults

/**
 * The sync's Realm and the helpers that its save code calls. The sync saves on a worker thread,
 * where RealmSingleton's Realm may not be used, so this opens an instance of its own on the
 * thread that first asks for it. The writes run inside the caller's transaction.
 */
class RealmBackground private constructor() {

    val realm: Realm = RealmSingletonManager.getInstance().openLocalInstance()

    /**
     * The edition that the running sync saves, set before the first section is saved.
     */
    var editionID = -1

    fun <T : RealmModel?> selectRecordAsJavaModel(clazz: Class<T>, columnName: String, columnValue: Int): T? =
        realm.where(clazz).equalTo(columnName, columnValue).findFirst()

    fun <T : RealmModel?> selectRecordAsJavaModel(clazz: Class<T>, columnName: String, columnValue: String): T? =
        realm.where(clazz).equalTo(columnName, columnValue).findFirst()

    /**
     * Matches on the first two names and values.
     */
    fun <T : RealmModel?> selectRecordAsJavaModel(clazz: Class<T>, columnNames: Array<String>, columnValues: Array<Int>): T? =
        realm.where(clazz).equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).findFirst()

    /**
     * An unmanaged copy, so changes to it reach the database only when it is saved again.
     */
    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, columnName: String, columnValue: Int): T? =
        selectRecordAsJavaModel(clazz, columnName, columnValue)?.let { realm.copyFromRealm(it) }

    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, columnName: String, columnValue: String): T? =
        selectRecordAsJavaModel(clazz, columnName, columnValue)?.let { realm.copyFromRealm(it) }

    fun <T : RealmModel> insertObjectSync(response: T) {
        realm.insertOrUpdate(response)
    }

    fun <T : RealmModel> insertListSync(response: List<T>) {
        realm.insertOrUpdate(response)
    }

    fun <T : RealmModel> inQuery(aClass: Class<T>, columnName: String, columnValues: Array<Int>): RealmResults<T> =
        realm.where(aClass).`in`(columnName, columnValues).findAll()

    @JvmName("inQueryOf")
    fun <T : RealmModel> inQuery(aClass: Class<T>, columnName: String, vararg columnValues: Int?): RealmResults<T> =
        realm.where(aClass).`in`(columnName, columnValues).findAll()

    /**
     * Rows whose columnName equals columnValue and whose inColumn is one of inValues.
     */
    fun <T : RealmModel> inQuery(aClass: Class<T>, columnName: String, columnValue: Int, inColumn: String, vararg inValues: Int?): RealmResults<T> =
        realm.where(aClass).equalTo(columnName, columnValue).`in`(inColumn, inValues).findAll()

    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnName: String, columnValue: Int): RealmResults<T> =
        realm.where(aClass).equalTo(columnName, columnValue).findAll()

    fun <T : RealmModel> fetchRealmResult(aClass: Class<T>, columnName: String, columnValue: Int): RealmResults<T> =
        fetchRealmResults(aClass, columnName, columnValue)

    /**
     * The rows of editionID whose columnName is not columnValue, e.g. ("status", 3) for the rows
     * that are not deleted.
     */
    fun <T : RealmModel> fetchActiveRealmResults(aClass: Class<T>, columnName: String, columnValue: Int): RealmResults<T> =
        realm.where(aClass).equalTo("editionId", editionID).notEqualTo(columnName, columnValue).findAll()

    /**
     * The matching rows in a standalone RealmList; the elements are still the managed objects.
     */
    fun <T : RealmModel> fetchAsRealmList(aClass: Class<T>, columnName: String, columnValue: Int): RealmList<T> =
        RealmList<T>().apply { addAll(fetchRealmResults(aClass, columnName, columnValue)) }

    fun <T : RealmModel> fetchRealmListWithbackLinks(aClass: Class<T>, columnName: String, columnValue: Int): RealmList<T> =
        fetchAsRealmList(aClass, columnName, columnValue)

    fun deleteRealmTable(aClass: Class<out RealmModel>, columnName: String, columnValue: Int) {
        realm.where(aClass).equalTo(columnName, columnValue).findAll().deleteAllFromRealm()
    }

    /**
     * Drops this helper; the next getSingleton opens a new one.
     */
    fun destroy() {
        instance = null
    }

    fun destroyAndCloseRealm() {
        destroy()
        if (!realm.isClosed && !realm.isInTransaction) {
            realm.close()
        }
    }

    companion object {
        private var instance: RealmBackground? = null

        /** getSingleton() in the property form that some DAOs use. */
        val singleton: RealmBackground
            @JvmName("singletonInstance") get() = getSingleton()

        @JvmStatic
        @Synchronized
        fun getSingleton(): RealmBackground {
            val current = instance
            if (current != null && !current.realm.isClosed) return current
            return RealmBackground().also { instance = it }
        }
    }
}
