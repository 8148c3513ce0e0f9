/*
 * Downloads one edition's exhibitors and maps them to rows. replaceEditionRows, inherited from
 * ApiDownloadService, receives the target table name, an error message, the API call taking its
 * parameters, and a mapper. The mapper turns one ExhibitorDetail into a ContentValues row whose
 * keys are the exhibitor table's columns.
 */
package com.dalnobex.event.dao.remote

import android.content.ContentValues
import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.dao.model.exhibitor.ExhibitorDetail

/**
 * Gets the exhibitors of the active edition from the server and stores them in the local exhibitor table.
 */
class ExhibitorDownload : ApiDownloadService {

    constructor() : super()

    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    override fun downloadData() = replaceEditionRows("exhibitor", "Failed to download exhibitors", { api, params -> api.getExhibitorData(params) }) { record: ExhibitorDetail ->
        ContentValues().apply {
            put("ex_exhibitor_id", record.exhibitorId)
            put("ex_status", record.status)
            put("ex_prod_need_approval", record.productNeedApproval)
            put("ex_short_name", record.shortName)
            put("ex_catalog_name", record.catalogName)
            put("ex_booth_number", record.boothNumber)
            put("ex_profile", record.profile)
            put("ex_logo", record.logo)
            put("ex_flag_image", record.flagUrl)
            put("ex_country", record.countryName)
            /**
             * The floor plan id and coordinates go to ex_map_id, ex_map_x and ex_map_y, so
             * property and column names differ here.
             */
            put("ex_map_id", record.floorPlanId)
            put("ex_map_x", record.xAxis)
            put("ex_map_y", record.yAxis)
        }
    }
}
