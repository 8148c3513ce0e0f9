/*
 * Downloads the sponsor list for the active edition and mirrors it into the local sponsor table.
 * downloadData first requires a network connection, then requests the data using the stored
 * edition preferences and hands the body to saveSponsorDetail. That method upserts each sponsor
 * keyed by edition and sponsor id, then deletes sponsors of the edition that the response did not
 * include. Failures inside the request or save are rethrown through ServiceValidationUtil.
 */
package com.dalnobex.event.dao.remote

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.model.sponsor.SponsorDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.utils.ServiceValidationUtil
import java.net.HttpURLConnection

/**
 * Overview: SponsorDownload class talks to the server through ApiMethods
 * and gets the sponsor data of the active edition and stores it in the local database.
 */
class SponsorDownload : ApiDownloadService {

    companion object {
        private val TAG = "SponsorDownload"
    }

    constructor() : super()

    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    override fun downloadData() {
        // Without a connection no request is made; a WebServiceException carrying the no_internet
        // string and HTTP 500 is thrown instead.
        if (dataManager.isNetworkConnected()) {
            try {
                val appEditionId = appPreferences.getActiveAppEditionId()
                val editionPreferences = appPreferences.getEditionPreferences()
                val eventId = editionPreferences.getEventId()
                val editionId = editionPreferences.getEditionId()
                val token = editionPreferences.getToken()

                val sponsorParams = HashMap<String, String>()
                sponsorParams["event"] = eventId.toString()
                sponsorParams["edition_id"] = editionId.toString()
                sponsorParams["token"] = token

                // execute() blocks the calling thread until the server responds.
                val sponsorResponse = ApiServiceUtil.getInstance().createInstance(ApiMethods::class.java)
                        .getSponsorData(sponsorParams).execute()

                ServiceValidationUtil.validateDownloadResponse(sponsorResponse, "Failed to download sponsors")
                val sponsorData = sponsorResponse.body()
                // A missing body or data list becomes empty, which makes saveSponsorDetail delete
                // every sponsor of this edition.
                val sponsorDetails = sponsorData?.data ?: emptyList()
                saveSponsorDetail(appEditionId, sponsorDetails)
            } catch (requestEx: Exception) {
                requestEx.printStackTrace()
                throw ServiceValidationUtil.validateDownloadException(requestEx, "Failed to download sponsors", HttpURLConnection.HTTP_INTERNAL_ERROR)
            }
        } else {
            val message = dataManager.getStringRes(R.string.no_internet)
            throw WebServiceException(message, HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Writes every sponsor with a positive id, then removes the edition's sponsors that are absent
     * from the response. A throw midway leaves earlier rows saved and skips the deletion.
     */
    @Throws(Exception::class)
    private fun saveSponsorDetail(appEditionId: Int, sponsorDetailList: List<SponsorDetail>) {
        val database = dataManager.getSQLiteDatabase()
        val sponsorList = mutableListOf<String>()
        val storageUrl = appPreferences.getStorageUrl()
        sponsorDetailList.forEach { sponsorDetail: SponsorDetail ->
            val sponsorId = sponsorDetail.sponsorId ?: 0
            if (sponsorId > 0) {
                sponsorList.add(sponsorId.toString())
                val contentValues = ContentValues()
                contentValues.put("sponsor_web_id", sponsorId)
                contentValues.put("app_edition_id", appEditionId)

                contentValues.put("category_order", sponsorDetail.categoryOrder)
                contentValues.put("category_id", sponsorDetail.sponsorCategoryId)
                contentValues.put("category", sponsorDetail.category)

                val category = sponsorDetail.sponsorCategory
                // The category image and the entity's contact fields are put only when those
                // objects exist; on update, absent columns keep their stored values.
                category?.let {
                    contentValues.put("category_image_url", ApiServiceUtil.validateUrl(storageUrl, it.image))
                }
                contentValues.put("name", sponsorDetail.name)
                contentValues.put("description", sponsorDetail.description)
                val entity = sponsorDetail.entity
                entity?.let {
                    contentValues.put("phone", it.phone)
                    contentValues.put("web_site", it.website)
                    contentValues.put("email", it.email)
                }

                contentValues.put("sponsor_logo_thumbnail", ApiServiceUtil.validateUrl(storageUrl, sponsorDetail.logoThumbnail))
                contentValues.put("sponsor_img_url", ApiServiceUtil.validateUrl(storageUrl, sponsorDetail.logoDefinedSize))

                contentValues.put("sponsor_created_on", sponsorDetail.added)
                contentValues.put("sponsor_status_id", sponsorDetail.status)

                // The row count for this edition and sponsor id chooses insert (count 0) or update
                // (count 1 or more).
                val query = "SELECT COUNT(sponsor_web_id) FROM sponsor" +
                        " WHERE app_edition_id = $appEditionId AND sponsor_web_id = $sponsorId"
                val count = DatabaseUtils.longForQuery(database, query, null)
                val insertStatus: Long
                if (count <= 0) {
                    insertStatus = database.insertWithOnConflict("sponsor", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    val whereClause = "app_edition_id = $appEditionId AND " +
                            "sponsor_web_id = $sponsorId"
                    insertStatus = database.updateWithOnConflict("sponsor", contentValues, whereClause, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }
                // The insert returns -1 on failure and the update returns the number of rows
                // changed, so any value of 0 or less aborts the save.
                if (insertStatus <= 0) {
                    throw Exception("Failed to save - ${sponsorDetail.name}")
                }
            }
        }
        // The branch depends on whether the response had entries. With sponsors 3 and 7 received,
        // the edition's other sponsors are deleted. With an empty response, all of the edition's
        // sponsors are deleted.
        if (sponsorDetailList.isNotEmpty()) {
            val deletionArgs = sponsorList.toTypedArray()
            val condition = "app_edition_id = $appEditionId AND sponsor_web_id " +
                    "NOT IN (${prepareInArgument(deletionArgs)})"
            database.delete("sponsor", condition, deletionArgs)
        } else {
            val condition = "app_edition_id = $appEditionId"
            database.delete("sponsor", condition, null)
        }
    }

}
