package com.dalnobex.event.dao.db

import com.dalnobex.event.networking.response.syncresponse.interfaces.SyncRequired
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.utils.DateTimeUtil
import io.realm.Case
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date

// Query helpers that select single records, copy them out of Realm, and fetch
// sorted, filtered or limited result sets.
// A "status" of 3 marks a record as deleted.
object RealmSingleton {
    private lateinit var realm: Realm
    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnName:String, columnValue:String):T? {
        // The value is matched as a string and scoped to AppConstants.editionId. Status is not
        // checked.
        val data = realm.where(clazz).equalTo(columnName,columnValue).equalTo("editionId",AppConstants.editionId).findFirst()
        return data
    }

    fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>, columnNames:Array<String>, columnValues: Array<Int>):T? {

        // Only the first two names and values are used, and each array needs at least two entries.
        val data=  realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status",3).findFirst()

        return data
    }

    /**
     * Same match as the two-column selectRecordAsJavaModel, but status-3 (deleted) rows are still
     * returned.
     */
    fun <T : RealmModel> selectRecordWithoutStatus(clazz: Class<T>, columnNames:Array<String>, columnValues: Array<Int>):T? {
        val data = realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).findFirst()
        return data
    }

    fun <T : RealmModel> selectRecordAsJavaModelAsync(clazz: Class<T>, columnNames:Array<String>, columnValues: Array<Int>):T? {

       // findFirstAsync never returns null, even when nothing matches. It returns a placeholder at
       // once, and callers must wait until isLoaded() is true, then use isValid() to tell a match
       // from a miss.
       return realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status",3).findFirstAsync()
    }

    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, columnName:String, columnValue:Int):T? {
        // Only classes implementing SyncRequired are filtered on status, so other classes return
        // rows whatever their status.
        val data = if (SyncRequired::class.java.isAssignableFrom(clazz)) {
            realm.where(clazz).equalTo(columnName, columnValue).notEqualTo("status",3).findFirst()
        } else {
            realm.where(clazz).equalTo(columnName, columnValue).findFirst()
        }
        // copyFromRealm gives an unmanaged copy, so edits to it never reach the database.
        return data?.let { realm.copyFromRealm(it) }
    }


    /**
     * The status filter applies whatever the class, unlike selectRecordAsCopy.
     */
    fun <T : RealmModel> selectRecordAsCopyWithNotDeleted(clazz: Class<T>, columnName:String, columnValue:Int):T? {
        val data = realm.where(clazz).equalTo(columnName, columnValue).notEqualTo("status",3).findFirst()

        return data?.let { realm.copyFromRealm(it) }
    }

    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, columnNames:Array<String>, columnValues:Array<Int>):T? {
        val data = realm.where(clazz).equalTo(columnNames[0], columnValues[0]).and()
            .equalTo(columnNames[1], columnValues[1]).notEqualTo("status",3).findFirst()
        return data?.let { realm.copyFromRealm(it) }
    }

    fun <T : RealmModel> selectRecordAsCopy(clazz: Class<T>, firstColumn:String, firstValue:String, andColumn:String, andValue:Int):T? {
        val data =  realm.where(clazz).equalTo(firstColumn, firstValue).and()
            .equalTo(andColumn, andValue).notEqualTo("status",3).findFirst()
        return data?.let { realm.copyFromRealm(it) }
    }



 /**
  * Returns the first row of the whole table with no filter, or null when it is empty.
  */
 fun <T : RealmModel> selectRecordAsJavaModel(clazz: Class<T>):T? {
        return realm.where(clazz).findFirst()
    }



    /**
     * No status filter, so deleted rows are included.
     */
    fun fetchRealmResult(aClass: Class<out RealmModel>, columnName: String, columnValue: Int): RealmResults<out RealmModel> {
        val recordList = realm.where(aClass).equalTo(columnName, columnValue).findAll()
        return recordList
    }

    fun <T : RealmModel> inQueryWithBackLink(aClass: Class<T>, columnName: String, columnValues: Array<Int>, secondColumnName: String, secondColumnValue: Int, andColumn:String, andValue:Int): RealmList<T> {
        // Types implementing SyncRequired drop status-3 rows; all other types keep every matching
        // row.
        val results= if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).notEqualTo("status",3).findAll()
        } else {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).findAll()
        }


        // Every row goes into a standalone RealmList, and an empty result gives an empty list. The
        // elements are still the managed objects, not copies.
        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }

    fun <T : RealmModel> inQueryWithBackLinkWithSort(aClass: Class<T>, columnName: String, columnValues: Array<Int>, secondColumnName: String, secondColumnValue: Int, andColumn:String, andValue:Int,sortColumn:String): RealmList<T> {
        val results= if (SyncRequired::class.java.isAssignableFrom(aClass)) {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).sort(sortColumn).notEqualTo("status",3).findAll()
        } else {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(secondColumnName, secondColumnValue).equalTo(andColumn,andValue).sort(sortColumn).findAll()
        }

        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }

    /**
     * fieldName and fieldSort pair up index by index, so both arrays need the same length.
     */
    fun <T : RealmModel> inQueryWithBackLinkRealmResults(aClass: Class<T>, columnName: String, inColumnValues: Array<Int>,columnNames: Array<String>,columnValues: Array<Int>, andColumn: String, andValue: Int,fieldName:Array<String>,fieldSort:Array<Sort>): RealmResults<T> {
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
        val results= if (SyncRequired::class.java.isAssignableFrom(aClass)) {
             realm.where(aClass).`in`(columnName, columnValues).equalTo(andColumn, andValue).notEqualTo("status",3).findAll()
        } else {
            realm.where(aClass).`in`(columnName, columnValues).equalTo(andColumn, andValue).findAll()
        }


        val realmList = RealmList<T>()
        realmList.addAll(results.subList(0, results.size))
        return realmList
    }


    /**
     * With no searchValue, no limit and no defaultSortOrder, this returns every row of the class.
     */
    fun <T : RealmModel> fetchRealmResultWithOutStatus(
        aClass: Class<T>,
        containColumn:String="firstName",
        containColumn2:String="middleName",
        containColumn3:String="lastName",
        searchValue: String? = null,
        limit: Long = 0,
        defaultSortOrder:String?=null
    ): RealmResults<T> {
        val recordList = realm.where(aClass)


        // A limit of 0 means no limit at all.
        if (limit != 0L) {
            recordList.limit(limit)
        }

        if (searchValue != null) {
            // Every word of the search text has to appear in one of the three columns
            for (subtext in searchValue.trim().replace("\\s+", " ").split(" ")) {
                recordList.contains(containColumn, subtext, Case.INSENSITIVE).or().contains(containColumn2, subtext, Case.INSENSITIVE).or().contains(containColumn3, subtext, Case.INSENSITIVE)
            }
        }
        if (defaultSortOrder!=null)
            recordList.sort(defaultSortOrder, Sort.ASCENDING)

        // findAllAsync returns an empty result at once and fills it when the background query
        // finishes. Read it after isLoaded() or in a change listener.
        val day1 = recordList.findAllAsync()

        return day1
    }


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

        // Applied after defaultSortOrder, so both sorts sit on the same query.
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

        // findAll runs on the calling thread and returns live, managed results.
        val recordResult= realm.where(aClass).sort(sortColumn, Sort.ASCENDING).findAll()

        return recordResult
    }

    fun <T : RealmModel> fetchRealmResultWithOutStatusDetachedCopy(
        aClass: Class<T>,
        sortColumn: String
    ): RealmResults<T> {

        val recordResult= realm.where(aClass).sort(sortColumn, Sort.ASCENDING).findAll()

        return recordResult
    }




    /**
     * The default containValue is computed on each call as today's date in UTC, so only rows whose
     * containColumn is on or after today pass.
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
        val recordList = realm.where(aClass).equalTo(columnName, columnValue)

        if (limit != 0L) {
            recordList.limit(limit)
        }
        if (containColumn != null) {
            recordList.greaterThanOrEqualTo(containColumn,containValue)
        }
        if (sortColumn != null) {
            recordList.sort(sortColumn, sortOrder)
        }
        return recordList.findAllAsync()
    }



    fun <T : RealmModel> fetchDataWithOutStatus(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int>, limit: Long = 0,defaultSortOrder:String?=null): RealmResults<T> {

        val query = realm.where(aClass)

        if (limit != 0L) {
            query.limit(limit)
        }


        if (defaultSortOrder!=null)
            query.sort(defaultSortOrder, Sort.ASCENDING)

        val data = query
            .equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).findAllAsync()

        return data

    }


    /**
     * Same query as fetchDataWithOutStatus, but findAll blocks until the rows are loaded.
     */
    fun <T : RealmModel> fetchDataWithOutStatusSync(aClass: Class<T>, columnNames: Array<String>, columnValues: Array<Int>, limit: Long = 0,defaultSortOrder:String?=null): RealmResults<T> {

        val query = realm.where(aClass)

        if (limit != 0L) {
            query.limit(limit)
        }


        if (defaultSortOrder!=null)
            query.sort(defaultSortOrder, Sort.ASCENDING)

        val data = query
            .equalTo(columnNames[0], columnValues[0]).equalTo(columnNames[1], columnValues[1]).findAll()

        return data

    }
}
