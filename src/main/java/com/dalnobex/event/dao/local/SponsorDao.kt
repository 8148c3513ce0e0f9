/*
 * Loads sponsors for an app edition from the local SQLite database on worker threads and reports
 * to a Handler through a Message, with the result in obj and flags in its Bundle. The list call
 * may first sync sponsors from the server, then reads rows in display order and builds section
 * headers for a sectioned list. The detail call reads a single row. Both use the database handle
 * taken from the data manager when the object is built.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.SparseArray

import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadManager
import com.dalnobex.event.dao.model.sponsor.SponsorDetail
import com.dalnobex.event.dao.remote.SponsorDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorHeaderSection

import java.util.HashSet

class SponsorDao(private val dataManager: IDataManager) {

    private var db: SQLiteDatabase = dataManager.sqLiteDatabase

    fun getSponsorList(appEditionId: Int, isRefresh: Boolean, handler: Handler) {

        Thread(Runnable {

            val bundle = Bundle()
            val message = Message.obtain()
            message.data = bundle
            var exceptionMsg: Exception? = null
            try {
                // The local row count can force a sync without a refresh request: an edition with
                // no stored sponsors is downloaded whenever the device is online.
                val totalSponsor: Int = DatabaseUtils.longForQuery(db, "SELECT COUNT(sponsor_web_id) FROM sponsor  WHERE app_edition_id = $appEditionId", null).toInt()
                if (dataManager.isNetworkConnected() && (isRefresh || totalSponsor <= 0)) {
                    val apiDownloadManager = ApiDownloadManager(dataManager)
                    apiDownloadManager.syncData(arrayOf(SponsorDownload::class.java))
                }


            } catch (e: Exception) {
                // A sync or count failure is kept and only surfaces if the local list is empty; an
                // unauthorized response instead sends the message at once without data.
                exceptionMsg = e
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                    if (e.isUnAuthorized) {
                        handler.sendMessage(message)
                        return@Runnable
                    }
                }
            }
            try {
                val sponsorList = getSponsorList(appEditionId)
                // Local rows win over a stored error: MESSAGE is reset to an empty string, so the
                // caller sees plain success.
                if (sponsorList.isNotEmpty()) {
                    val sectionArray = createSection(sponsorList)
                    message.obj = sponsorList
                    bundle.putSparseParcelableArray("data", sectionArray)
                    bundle.putString("MESSAGE", "")
                    bundle.putBoolean("SUCCESS", true)
                } else if (exceptionMsg != null) {
                    // Rethrowing routes the stored error into the catch below, which copies its
                    // message and status code into the bundle.
                    throw exceptionMsg
                } else {
                    // No rows and no error still count as success, with an empty section array.
                    message.obj = sponsorList
                    bundle.putSparseParcelableArray("data", SparseArray())
                    bundle.putString("MESSAGE", "")
                    bundle.putBoolean("SUCCESS", true)
                }
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                }
            }

            handler.sendMessage(message)

        }).start()

    }

    private fun getSponsorList(appEditionId: Int): List<SponsorDetail> {
        val sponsorList = mutableListOf<SponsorDetail>()
        // Rows with no category_order sort as if it were 9999, and ties are ordered by name
        // ignoring case.
        val query = "SELECT * FROM sponsor" +
                " WHERE app_edition_id = $appEditionId " +
                " ORDER BY CASE WHEN category_order IS NULL THEN 9999 ELSE category_order END, " +
                " name COLLATE NOCASE ASC"
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val sponsor = SponsorDetail().parseCursorDetail(cursor)
                sponsorList.add(sponsor)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return sponsorList
    }

    private fun createSection(sponsorDetails: List<SponsorDetail>): SparseArray<SponsorHeaderSection> {
        try {
            // Positions index a combined list where each header takes a slot before its sponsors.
            // Example: categories Gold, Gold, Silver give a Gold header at 0 + 0 = 0 and a Silver
            // header at 1 + 2 = 3, so the list reads header, item, item, header, item.
            val sectionArray: SparseArray<SponsorHeaderSection> = SparseArray()
            val headers = HashSet<String>()
            var currentPos = 0
            var sectionCount = 0
            var section: SponsorHeaderSection? = null
            sponsorDetails.forEachIndexed { pos, sponsor ->

                val category = sponsor.category ?: "Other"
                if (!headers.contains(category)) {
                    headers.add(category)
                    //create new section header
                    section = SponsorHeaderSection(pos, category, 1)
                    section?.imageUrl = sponsor.sponsorCategory?.image

                    //add to the list
                    section?.sectionedPosition = currentPos + section?.firstPosition!!
                    sectionArray.append(section?.sectionedPosition!!, section)

                    currentPos++
                    sectionCount = 1


                } else {
                    // Each further sponsor in a known category raises the count of the most
                    // recently opened section.
                    sectionCount += 1
                    section?.count = sectionCount
                }
            }



            return sectionArray
        } catch (e: Exception) {
            // Any error while building sections yields an empty array instead of failing the list
            // load.
            return SparseArray<SponsorHeaderSection>()
        }
    }

    fun getSponsorDetail(appEditionId: Int, sponsorId: Int, handler: Handler) {

        Thread(Runnable {

            val bundle = Bundle()
            val message = Message.obtain()
            message.data = bundle
            try {

                val query = "SELECT * FROM sponsor" +
                        " WHERE sponsor_web_id = $sponsorId" +
                        " AND app_edition_id = $appEditionId"

                val cursor = db.rawQuery(query, null)
                var sponsor: SponsorDetail? = null
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    sponsor = SponsorDetail().parseCursorDetail(cursor)
                }
                cursor.close()

                // A missing sponsor becomes an exception, so the catch reports a localized
                // not-found message without SUCCESS.
                if (sponsor == null) {
                    throw Exception(dataManager.getStringRes(R.string.sponsor_details_not_found))
                }
                message.obj = sponsor
                bundle.putBoolean("SUCCESS", true)
                bundle.putString("MESSAGE", "Success")

            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
            }
            handler.sendMessage(message)
        }).start()

    }

    companion object {
        private const val TAG = "SponsorDao"
    }
}
