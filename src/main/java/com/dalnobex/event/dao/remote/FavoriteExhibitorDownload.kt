package com.dalnobex.event.dao.remote

import android.content.ContentValues
import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.dao.model.exhibitor.FavExDetail

/**
 * Gets the signed-in user's favourite exhibitors of the active edition from the server and stores them in the local fav_exhibitor table.
 */
class FavoriteExhibitorDownload : ApiDownloadService {

    constructor() : super()

    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    override fun downloadData() = replaceEditionRows("fav_exhibitor", "Failed to download favourite exhibitors", { api, params -> api.getFavoriteExhibitorData(params) }) { record: FavExDetail ->
        ContentValues().apply {
            put("fav_ex_web_id", record.id)
            put("fav_ex_exhibitor_id", record.exhibitorId)
            put("fav_ex_created_at", record.createdAt)
            put("fav_ex_updated_at", record.updatedAt)
            put("fav_ex_status_id", record.status)
        }
    }
}
