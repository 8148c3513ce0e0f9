package com.dalnobex.event.dao.remote

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import com.dalnobex.event.R
import com.dalnobex.event.api.ApiDownloadService
import com.dalnobex.event.api.ApiMethods
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.leads.CreatedByRegistration
import com.dalnobex.event.dao.model.leads.CreatedByUser
import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct
import com.dalnobex.event.dao.model.leads.GetLeadRequest
import com.dalnobex.event.dao.model.leads.LeadDataResponse
import com.dalnobex.event.dao.model.leads.LeadDetail
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.utils.ServiceValidationUtil

import java.net.HttpURLConnection

import retrofit2.Response

/**
 * Downloads the exhibitor leads for the active app edition and rebuilds that edition's rows in
 * exhibitor_lead and exl_prod_interest from the response.
 */
class LeadsDownload: ApiDownloadService {

    companion object {
        private const val TAG = "LeadsDownload"
    }

    constructor() : super()
    constructor(dataManager: IDataManager) : super(dataManager)

    @Throws(WebServiceException::class)
    public override fun downloadData() {
        //check if network is available
        if (!dataManager.isNetworkConnected) {
            // This is thrown outside the try block, so it reaches the caller as is and does not
            // pass through validateDownloadException.
            throw WebServiceException(
                dataManager.getStringRes(R.string.no_internet),
                HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
        // Guest users return before any request is made, so their stored leads are left untouched.
        // A null body or null data becomes an empty list, which still clears the edition's leads.
        try {
            //get active app edition id
            val activeAppEditionId: Int = appPreferences.activeAppEditionId
            //get instance for edition preference
            val editionPreferences: EditionPreferences = appPreferences.editionPreferences
            //check if logged in user is guest user
            if (editionPreferences.isGuestUser) {
                //return immediately
                return
            }
            //initialize api request model
            val leadsRequest = GetLeadRequest()
            //set user token
            leadsRequest.token = editionPreferences.token
            //set event id
            leadsRequest.eventId = editionPreferences.eventId
            //set edition id
            leadsRequest.editionId = editionPreferences.editionId
            //get user exhibitor id
            leadsRequest.exhibitorId = LoginDao(dataManager).getUserExhibitorId(activeAppEditionId)
            //initialize leads response variable
            var leadDataResponse: Response<LeadDataResponse>
            //execute api call
            leadDataResponse = ApiServiceUtil.instance.createInstance(ApiMethods::class.java)
                .getExhibitorLeads(leadsRequest)
                .execute()
            //validate response
            ServiceValidationUtil.validateDownloadResponse(
                leadDataResponse,
                "Failed to download leads"
            )
            //get response data
            val responseData: LeadDataResponse? = leadDataResponse.body()
            //initialize leads list variable
            val leadDetailList: List<LeadDetail> = responseData?.data ?: emptyList()
            //save lead detail list
            saveExhibitorLeadDetail(activeAppEditionId, leadDetailList)
        } catch (e: Exception) {
            //validate and throw exception if any occurred
            throw ServiceValidationUtil.validateDownloadException(
                e,
                "Failed to download leads",
                HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * All exhibitor_lead rows for the edition are deleted first, so an empty list leaves the
     * edition with no leads. There is no transaction here, so rows written before a failure stay
     * in place. exl_created_by takes the registration name over the user name; the last name is
     * added after a space only when it is non-empty, e.g. "Ana" and "Lee" give "Ana Lee", and
     * "Ana" with a null last name gives "Ana".
     */
    private fun saveExhibitorLeadDetail(appEditionId: Int,
                                        exhibitorLeadDetailList: List<LeadDetail>) {
        try {
            //get instance for sqlite database
            val sqLiteDatabase: SQLiteDatabase = dataManager.getSQLiteDatabase()
            //prepare query to delete existing data based on app edition id
            val deleteQuery = "app_edition_id = " + appEditionId + " "
            //delete existing data
            sqLiteDatabase.delete("exhibitor_lead", deleteQuery, null)
            //iterate exhibitor lead detail list
            for (exhibitorLeadDetail in exhibitorLeadDetailList) {
                //get exhibitor lead id
                val exhibitorLeadId = exhibitorLeadDetail.exhibitorLeadId
                //initialize and set values for exhibitor lead table
                val exhibitorLeadContentValues = ContentValues()
                //set exhibitor lead id as ex_lead_id
                exhibitorLeadContentValues.put("exl_ex_lead_id", exhibitorLeadId)
                //set app edition id
                exhibitorLeadContentValues.put("app_edition_id", appEditionId)
                //set exhibitor id
                exhibitorLeadContentValues.put(
                    "exl_exhibitor_id",
                    exhibitorLeadDetail.exhibitorId
                )
                //set registration id
                exhibitorLeadContentValues.put(
                    "exl_registration_id",
                    exhibitorLeadDetail.registrationId
                )
                //set lead name
                exhibitorLeadContentValues.put(
                    "exl_name",
                    exhibitorLeadDetail.name
                )
                //set email
                exhibitorLeadContentValues.put(
                    "exl_email",
                    exhibitorLeadDetail.email
                )
                //set mobile number
                exhibitorLeadContentValues.put("exl_mob_no", exhibitorLeadDetail.phone)
                //set company
                exhibitorLeadContentValues.put("exl_company", exhibitorLeadDetail.company)
                //set notes
                exhibitorLeadContentValues.put("exl_notes", exhibitorLeadDetail.note)
                //set status
                exhibitorLeadContentValues.put("exl_status", exhibitorLeadDetail.status)
                //set lead status
                exhibitorLeadContentValues.put("exl_lead_status", exhibitorLeadDetail.leadStatus)
                //set created on
                exhibitorLeadContentValues.put("exl_created_on", exhibitorLeadDetail.createdAt)
                //set updated on
                exhibitorLeadContentValues.put("exl_updated_on", exhibitorLeadDetail.updatedAt)
                //get created by registration
                val createdByRegistration: CreatedByRegistration? =
                    exhibitorLeadDetail.createdByRegistration
                //get created by user
                val createdByUser: CreatedByUser? = exhibitorLeadDetail.createdByUser
                //check if created by registration is not null
                if (createdByRegistration != null) {
                    //get created by first name
                    val firstName = createdByRegistration.firstName ?: ""
                    //get created by last name
                    val lastName = createdByRegistration.lastName ?: ""
                    //set created by
                    exhibitorLeadContentValues.put(
                        "exl_created_by",
                        firstName + (if (lastName.isNullOrEmpty()) "" else " $lastName")
                    )
                } else if (createdByUser != null) { //check if created by user is not null
                    //get created by user first name
                    val firstName = createdByUser.firstName ?: ""
                    //get created by user last name
                    val lastName = createdByUser.lastName ?: ""
                    //set created by
                    exhibitorLeadContentValues.put(
                        "exl_created_by",
                        firstName + (if (lastName.isNullOrEmpty()) "" else " $lastName")
                    )
                }
                //get updated by registration
                val updatedByRegistration: CreatedByRegistration? =
                    exhibitorLeadDetail.updatedByRegistration
                //check if updated by registration is not null
                if (updatedByRegistration != null) {
                    //get updated by first name
                    val firstName = updatedByRegistration.firstName ?: ""
                    //get updated by last name
                    val lastName = updatedByRegistration.lastName ?: ""
                    //set updated by
                    exhibitorLeadContentValues.put(
                        "exl_updated_by",
                        firstName + (if (lastName.isNullOrEmpty()) "" else " $lastName")
                    )
                }
                //initialize query to check if data already exists for exhibitor lead id, based on app edition id
                val queryToCheckExhibitorLeadExistence =("SELECT COUNT(exl_ex_lead_id) FROM exhibitor_lead WHERE app_edition_id = $appEditionId AND exl_ex_lead_id = $exhibitorLeadId")
                //execute query and get count of records
                val cndExhibitorLeadAvailable = DatabaseUtils.longForQuery(sqLiteDatabase, queryToCheckExhibitorLeadExistence, null)
                //initialize result of inserted record
                val rowId: Long
                //check if data not available
                if (cndExhibitorLeadAvailable <= 0) {
                    //insert into exhibitor lead table
                    rowId = sqLiteDatabase.insertWithOnConflict("exhibitor_lead", null, exhibitorLeadContentValues, SQLiteDatabase.CONFLICT_REPLACE)
                } else { //if data available
                    //update the row
                    val selection = "app_edition_id = $appEditionId AND exl_ex_lead_id = $exhibitorLeadId"
                    //update exhibitor lead using exhibitor lead id
                    rowId = sqLiteDatabase.updateWithOnConflict("exhibitor_lead", exhibitorLeadContentValues, selection, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }
                //check if lead saved successfully
                if (rowId <= 0) {
                    // insertWithOnConflict returns -1 on failure and updateWithOnConflict returns
                    // the number of rows changed, so any value of zero or less counts as failure.
                    // Because the edition was cleared above, the update branch is reached only
                    // when the same lead id appears twice in one response, and the later entry
                    // wins.
                    throw Exception("Failed to save - $exhibitorLeadId")
                }
                ////////////////////// ex product interest start ////////////////
                //initialize query to delete interested products for the  current lead
                val deleteProdInterest = "exl_pi_app_edition_id = $appEditionId AND exl_pi_exl_id = $exhibitorLeadId"
                //delete product interest for the  current lead
                sqLiteDatabase.delete("exl_prod_interest", deleteProdInterest, null)
                //get exhibitor products interest list
                val exhibitorProductList = exhibitorLeadDetail.selectedExhibitorProducts

                // This lead's product interests were deleted just above, so a null product list
                // leaves the lead with none.
                if (exhibitorProductList != null) {
                    //iterate and save list
                    for (selectedExhibitorProduct in exhibitorProductList) {
                        //initialize pivot
                        val pivot = selectedExhibitorProduct.pivot ?: continue
                        //get exhibitor lead id from pivot
                        val prodIntExhibitorLeadId = pivot.exhibitorLeadId
                        //check if exhibitor lead id is greater than zero
                        if (prodIntExhibitorLeadId == null || prodIntExhibitorLeadId <= 0) {
                            // A product with no pivot or a non-positive lead or product id is
                            // skipped without raising an error.
                            continue
                        }
                        //get product id from pivot
                        val prodIntProductId = pivot.exhibitorProductId
                        //check if product id is not greater than zero
                        if (prodIntProductId == null || prodIntProductId <= 0) {
                            continue
                        }
                        //initialize and set values for ex-product interest table
                        val prodInterestContentValues = prepareExProdValues(appEditionId, selectedExhibitorProduct)
                        //initialize query to check if data already exists for product, based on app edition id
                        val queryToCheckProdInterestExistence = "SELECT COUNT(exl_pi_prod_id) FROM exl_prod_interest  WHERE exl_pi_app_edition_id = $appEditionId " +" AND exl_pi_exl_id = $prodIntExhibitorLeadId " +" AND exl_pi_prod_id = $prodIntProductId"
                        //execute query and get count of records
                        val cndProdInterestAvailable = DatabaseUtils.longForQuery(sqLiteDatabase, queryToCheckProdInterestExistence, null)
                        //initialize result of inserted record
                        val productStatus: Long
                        //check if data not available
                        if (cndProdInterestAvailable <= 0) {
                            //insert into product interest table
                            productStatus = sqLiteDatabase.insertWithOnConflict("exl_prod_interest", null, prodInterestContentValues, SQLiteDatabase.CONFLICT_REPLACE)
                        } else {
                            val selection = "exl_pi_app_edition_id = $appEditionId AND exl_pi_exl_id = $prodIntExhibitorLeadId AND exl_pi_prod_id = $prodIntProductId"
                            productStatus = sqLiteDatabase.updateWithOnConflict("exl_prod_interest", prodInterestContentValues, selection, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                        }
                        //check if data saved successfully
                        if (productStatus <= 0) {
                            // Throwing here, or at the lead check above, ends the whole save, and
                            // the leads after this one are not stored.
                            throw Exception("Failed to save - $exhibitorLeadId")
                        }
                    }
                }
                ////////////////////// ex product interest end ////////////////
                //get visitor info instance
                val visitorInfo = exhibitorLeadDetail.visitorInfo
                //check if visitor info is not null
                if (visitorInfo != null) { //save visitor info
                   // Visitor info is saved once per lead, after its product interests.
                   DirectoryDao(dataManager).saveVisitorInfo(appEditionId, visitorInfo, false)
                }
            }
        } catch (e: Exception) {
            // Every failure leaves as an SQLiteException with a fixed message and no cause
            // attached, so the failing lead id from the inner exception is lost.
            throw SQLiteException("Failed to save leads")
        }
    }

    /**
     * Fills one exl_prod_interest row. The lead id comes from the pivot, which the caller has
     * already checked is non-null, and the product id comes from the product object itself.
     */
    private fun prepareExProdValues(appEditionId: Int, selectedExhibitorProduct: ExhibitorLeadProduct) : ContentValues {
        val prodInterestContentValues = ContentValues()
        //set exhibitor lead id
        prodInterestContentValues.put("exl_pi_exl_id", selectedExhibitorProduct.pivot?.exhibitorLeadId)
        //set product id
        prodInterestContentValues.put("exl_pi_prod_id", selectedExhibitorProduct.exhibitorProductId)
        //set app edition id
        prodInterestContentValues.put("exl_pi_app_edition_id", appEditionId)
        return prodInterestContentValues
    }

}
