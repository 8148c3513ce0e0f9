package com.dalnobex.event.dao.db

import android.util.Log
import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import io.realm.Case
import io.realm.Realm
import io.realm.RealmAny
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date
import java.util.HashMap

// Query helpers that look up, count and filter Realm objects on the shared Realm instance.
// For classes that need syncing, rows with status 3 are left out.
class RealmSingleton {


    companion object {
        /**
         * Every method reads this one shared instance, so all instances of the class query the
         * same Realm. Calling any method before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var realm: Realm
    }


    /**
     * This always filters on "status", so aClass must have that field or Realm rejects the query.
     * Rows that share a value in the distinct column count once; for example, three matching rows
     * with the same value add 1.
     */
    fun getActiveAndUniqueOnly(aClass: Class<out RealmModel>, columnName: String, columnValue: Int, distinct: String):Int =
            realm.where(aClass)
                    .equalTo(columnName, columnValue)
                    .notEqualTo("status", 3)
                    .distinct(distinct)
                    .count().toInt()

    /**
     * There is no status filter here, so rows with status 3 are counted.
     */
    fun <T : RealmModel> checkCount(aClass: Class<T>, columnName: String, columnValue: Int): Long {
       return realm.where(aClass)
                    .equalTo(columnName, columnValue)
                    .count()
    }

    /**
     * Only the first two entries of each array are used and they pair up by index. Arrays shorter
     * than two throw ArrayIndexOutOfBoundsException. A null value matches rows where that field is
     * null.
     */
    fun <T : RealmModel> checkCount(aClass: Class<T>, columnName: Array<String>, columnValue: Array<Int?>): Long {
        return realm.where(aClass)
                .equalTo(columnName[0], columnValue[0])
                .equalTo(columnName[1], columnValue[1])
                .count()
    }


    /**
     * Each map entry adds another equality test that must also hold. With a null or empty map,
     * every row of the class is counted.
     */
    fun <T : RealmModel> checkCount(aClass: Class<T>, equalTo: HashMap<String, RealmAny>? = null): Long {
        val builder = realm.where(aClass)

        equalTo?.forEach {
            builder.equalTo(it.key, it.value as RealmAny?)
        }

        return builder.count()
    }

    /**
     * Every row is counted, including those with status 3.
     */
    fun <T : RealmModel> checkCount(aClass: Class<T>): Long {
       return realm.where(aClass)
                    .count()
    }

    /**
     * The returned items are detached copies made by copyFromRealm. Changing them does not write
     * back to the Realm, and they do not follow later changes.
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


    fun <T : RealmModel> fetchAsMutableList(aClass: Class<T>, columnName: String, columnValue: Int): MutableList<T> {
        // Only the SyncRequired branch names the "status" field, so a class without it can still
        // go through the other branch.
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

    fun <T : RealmModel> fetchAsMutableList(aClass: Class<T>, columnName: String, columnValue: Int,
                                            sortColumn: String): MutableList<T> {
        // Because the sort comes before the cap, the 30 rows kept are the first 30 in sort order.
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
     * This returns live, managed results rather than copies. They are bound to the thread that
     * owns the Realm and update when the data changes.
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

    fun <T : RealmModel> fetchRealmResultsNonEmpty(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>,
                                                   sortColumn: String, nonEmptyColumn: String): RealmResults<T> {

        if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            return realm.where(aClass)
                .equalTo(columnNames[0], columnValues[0])
                .equalTo(columnNames[1], columnValues[1])
                .isNotEmpty(nonEmptyColumn)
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
     * fieldName and fieldSort are paired by index and must have the same length, or Realm throws
     * IllegalArgumentException.
     */
    fun <T : RealmModel> fetchRealmResults(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int?>,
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
     * findAllAsync returns at once with results that are not loaded yet and fill in later. Callers
     * must check isLoaded or add a change listener, and the calling thread needs a Looper.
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
     * A row matches when its date in containColumn is on or after containValue. The date is also
     * written to the debug log.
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
     * The match is a case-insensitive substring test, so "ab" matches "xABy". Rows with status 3
     * are counted too. The result is the size of the loaded list, not a count() call.
     */
    fun <T : RealmModel> checkContains(aClass: Class<T>, columnName: String, columnValue: Int,
                                       containColumn: String, containValue: String): Int {
        val size = realm.where(aClass).equalTo(columnName, columnValue).contains(containColumn, containValue, Case.INSENSITIVE).findAll().size
        return size
    }

    /**
     * The status 3 filter applies whatever aClass is, so the class must have a "status" field. The
     * result is the number of rows where both columns equal the given values.
     */
    fun <T : RealmModel> checkValueExist(aClass: Class<T>, columnName: String, columnValue: Int,
                                         containColumn: String, containValue: Int):Int {
        val count =  realm.where(aClass).equalTo(columnName, columnValue).equalTo(containColumn, containValue).notEqualTo("status", 3).findAll().size
        return count.toInt()

    }



}
