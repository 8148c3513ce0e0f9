/*
 * Reads leads, connections, exhibitor products and registration records from the local Realm
 * store, and sends lead saves and deletes to the server on worker threads. getLeads and
 * getConnections each start one async Realm query. They split the rows by exhibitorId, sort them
 * in place and build header sections through the create*Section helpers, then hand the result to
 * the caller once. saveRegistration and deleteLead run postExhibitorLeads or
 * postDeleteExhibitorLeads on a new thread and report through a Handler Message whose Bundle
 * carries "SUCCESS", "MESSAGE" and, on web errors, a status code. AddLeadTypeAdapter decides the
 * JSON body of the lead post.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.dao.db.RealmSingleton
import com.dalnobex.event.dao.model.leads.GetLeadRequest
import com.dalnobex.event.dao.model.leads.LeadDetail
import com.dalnobex.event.dao.model.leads.PostDeleteExLeads
import com.dalnobex.event.dao.model.leads.PostExLeadsResponse
import com.dalnobex.event.dao.model.leads.PostExhibitorLeadDetail
import com.dalnobex.event.dao.model.profile.LoginDetail
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.preferences.EditionPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.helper.mvp.IPassData
import com.dalnobex.event.helper.mvp.IPassRealmList
import com.dalnobex.event.helper.mvp.IPassSectionsRealmListWithBackLinked
import com.dalnobex.event.helper.mvp.PassDataObject
import com.dalnobex.event.helper.mvp.PassRealmList
import com.dalnobex.event.helper.mvp.PassSectionsRealmListWithBackLink
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.api.ApiV2Methods
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMLead
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection
import com.dalnobex.event.utils.AppSession
import com.dalnobex.event.utils.ServiceValidationUtil
import com.dalnobex.event.utils.getMessage
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmList
import io.realm.RealmResults
import org.parceler.Parcels
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.HttpURLConnection
import java.util.Locale

/**
 * dataManager supplies the SQLite database, preferences and string resources used below, and is
 * passed on to LoginDao to look up the signed-in user.
 */
class LeadDao(private val dataManager: IDataManager) {

    /**
     * Used only by the getLeadDetail overload that runs a raw SQL query.
     */
    private val db: SQLiteDatabase = dataManager.sqLiteDatabase
    private val appPreferences: AppPreferences = dataManager.appPreferenceManager
    /**
     * Shared by getLeads and getConnections, so each call replaces the listener and results of the
     * previous one. Keeping the results in a field keeps them referenced until the async query
     * delivers.
     */
    private lateinit var leadsChangeListener: RealmChangeListener<RealmResults<RMLead>>
    private lateinit var leads: RealmResults<RMLead>

    fun getLeads(sortBy: Int,
                 isRefresh: Boolean,
                 iPassRealmList: IPassSectionsRealmListWithBackLinked<LeadHeaderSection, RMLead>) {

        // The wrapper starts with an empty standalone list that the listener fills, so the
        // in-place sorting done by the section builders acts on this copy, not on the managed
        // results.
        val passRealmList = PassSectionsRealmListWithBackLink<LeadHeaderSection, RMLead>(RMLead::class.java)
        passRealmList.list = RealmList()

        // The query is filtered by the current edition id and runs asynchronously, so the rows are
        // only available inside the change listener.
        leads = RealmSingleton.fetchRealmListWithBackLinkAsync(RMLead::class.java, appPreferences.editionId)

        leadsChangeListener = RealmChangeListener { leadResults ->
            leadResults.removeAllChangeListeners()
            // Leads are rows whose exhibitorId is neither null nor "0". getConnections takes
            // exactly the other rows, so the two lists never share a row.
            passRealmList.list.addAll(leadResults.filter {(it?.exhibitorId!=null && it.exhibitorId != "0") })
            if (passRealmList.list.isNotEmpty()) {
                // Each builder sorts the list in place before grouping, so section positions match
                // the list order the caller receives. An unknown sortBy id gives an empty
                // SparseArray, which means a flat list with no headers.
                passRealmList.sections = when (sortBy) {
                    R.id.sort_by_alphabet -> createAlphabetSection(passRealmList.list)
                    R.id.sort_by_date -> createDateSection(passRealmList.list)
                    R.id.sort_by_user -> createUserSection(passRealmList.list)
                    else -> SparseArray()
                }
            }
            // An empty list gives isSuccess false and errorCode -1, and the message text from
            // getMessage follows the same flag.
            passRealmList.isSuccess = !passRealmList.list.isNullOrEmpty()
            passRealmList.message = getMessage(passRealmList.isSuccess)
            passRealmList.errorCode = if (!passRealmList.isSuccess) -1 else 0
            iPassRealmList.handleData(passRealmList)
        }

        leads.addChangeListener(leadsChangeListener)
    }

    fun getConnections(sortBy: Int,
                 isRefresh: Boolean,
                 iPassRealmList: IPassSectionsRealmListWithBackLinked<LeadHeaderSection, RMLead>) {

        val passRealmList = PassSectionsRealmListWithBackLink<LeadHeaderSection, RMLead>(RMLead::class.java)
        passRealmList.list = RealmList()

        leads = RealmSingleton.fetchRealmListWithBackLinkAsync(RMLead::class.java, appPreferences.editionId)

        leadsChangeListener = RealmChangeListener { leadResults ->
            leadResults.removeAllChangeListeners()
            // Connections are the rows with a null or "0" exhibitorId, the complement of getLeads'
            // filter. The rest of the flow matches getLeads.
            passRealmList.list.addAll(leadResults.filter {(it?.exhibitorId==null || it.exhibitorId == "0") })
            if (passRealmList.list.isNotEmpty()) {
                passRealmList.sections = when (sortBy) {
                    R.id.sort_by_alphabet -> createAlphabetSection(passRealmList.list)
                    R.id.sort_by_date -> createDateSection(passRealmList.list)
                    R.id.sort_by_user -> createUserSection(passRealmList.list)
                    else -> SparseArray()
                }
            }
            passRealmList.isSuccess = !passRealmList.list.isNullOrEmpty()
            passRealmList.message = getMessage(passRealmList.isSuccess)
            passRealmList.errorCode = if (!passRealmList.isSuccess) -1 else 0
            iPassRealmList.handleData(passRealmList)
        }

        leads.addChangeListener(leadsChangeListener)
    }

    private fun sortSparseArray(arr: SparseArray<LeadHeaderSection>): SparseArray<LeadHeaderSection> {

        val keys = ArrayList<Int>()
        val values = ArrayList<LeadHeaderSection>()

        (0 until arr.size()).forEach {
            keys.add(arr.keyAt(it))
            values.add(arr.valueAt(it))
        }

        keys.sortedWith(compareBy { it })
        Log.d("Keys", "" + keys.toString())

        arr.clear()
        keys.forEachIndexed { index, i ->
            if (i != 0) {
                arr.put(keys[index], values[index])
            }
        }
        return arr
    }

    /**
     * The sort key is updatedAtString when non-empty, else createdAtString, compared as plain
     * strings with nulls last. The order is therefore chronological only if the stored strings
     * sort that way.
     */
    private fun createDateSection(leadDetails: RealmList<RMLead>): SparseArray<LeadHeaderSection> = try {
        // Sort by the last update date, falling back to the creation date
        leadDetails.sortWith(compareBy(nullsLast(naturalOrder<String>())) {
            if (!it.updatedAtString.isNullOrEmpty()) it.updatedAtString else it.createdAtString
        })
        val sections = SparseArray<LeadHeaderSection>()
        val uniqueNames = mutableSetOf<String>()
        var section: LeadHeaderSection? = null

        for (i in 0 until leadDetails.size) {
            val leadDetail = leadDetails[i]
            var createdDate = leadDetail?.createdAtString
            val sortDate = leadDetail?.updatedAtString
            if (sortDate!=null && sortDate.isNotEmpty()) {
                createdDate=sortDate
            }
            // The title is the same key as the sort, with null becoming "". Because equal keys are
            // adjacent after sorting, the else branch always extends the most recently opened
            // section, and each distinct date string gets its own header.
            if (uniqueNames.add(createdDate ?: "")) {
                section = LeadHeaderSection(i, createdDate ?: "", 1)
                // sectionedPosition is the header's row in the adapter: the index of its first
                // item plus the headers already placed. For items with keys a, a, b, c, the
                // headers land at 0, 3 (first item 2, one header before) and 5 (first item 3, two
                // headers before).
                section.sectionedPosition = section.firstPosition + sections.size()
                sections.append(section.sectionedPosition, section)
            } else {
                // count covers the rows from the section's first item through i; with
                // firstPosition 0 and i = 1 it becomes 2.
                section?.count = i - section?.firstPosition!! + 1
            }
        }
        sections
    } catch (e: Exception) {
        SparseArray<LeadHeaderSection>()
    }

    private fun createAlphabetSection(leadDetails: RealmList<RMLead>): SparseArray<LeadHeaderSection> = try {
        // Names are sorted ignoring case. Null or empty names map to null and go last, which keeps
        // the "Other" group at the end.
        leadDetails.sortWith(compareBy(nullsLast(String.CASE_INSENSITIVE_ORDER)) { it.name?.takeIf { n -> n.isNotEmpty() } })
        val sections = SparseArray<LeadHeaderSection>()
        val uniqueNames = mutableSetOf<String>()
        var section: LeadHeaderSection? = null
        var sectionTitle: String
        for (i in 0 until leadDetails.size) {
            val leadDetail = leadDetails[i]
            sectionTitle =
            if (!leadDetail?.name.isNullOrEmpty())
                // The first character is upper-cased with a fixed English locale, so "adam" and
                // "Anna" both fall under "A" on every device. The sort ignores case, so they are
                // adjacent.
                leadDetail?.name?.substring(0, 1)?.toUpperCase(Locale.ENGLISH).toString()
            else
                "Other"
            // Example: adam, Anna, Bob, null gives titles A, A, B, Other. Their headers sit at 0,
            // 3 and 5, and section A ends with count 2.
            if (uniqueNames.add(sectionTitle)) {
                section = LeadHeaderSection(i, sectionTitle, 1)
                section.sectionedPosition = section.firstPosition + sections.size()
                sections.append(section.sectionedPosition, section)
            } else {
                section?.count = i - section?.firstPosition!! + 1
            }
        }
        sections
    } catch (e: Exception) { SparseArray() }

    private fun createUserSection(leadDetails: RealmList<RMLead>): SparseArray<LeadHeaderSection> = try {
        // naturalOrder is case-sensitive, so "Zed" sorts before "amy". Null or empty creator names
        // go last, grouped under "Other".
        leadDetails.sortWith(compareBy(nullsLast(naturalOrder<String>())) { it.createdByName?.takeIf { n -> n.isNotEmpty() } })
        val sections = SparseArray<LeadHeaderSection>()
        val uniqueNames = mutableSetOf<String?>()
        var section: LeadHeaderSection? = null

        for (i in 0 until leadDetails.size) {
            val leadDetail = leadDetails[i]
            // Null or empty creator names go under "Other".
            val userName = if(!leadDetail?.createdByName.isNullOrEmpty()) leadDetail?.createdByName else "Other"
            // Grouping and position math are the same as in createDateSection.
            if (uniqueNames.add(userName)) {
                section = LeadHeaderSection(i, userName, 1)
                section.sectionedPosition = section.firstPosition + sections.size()
                sections.append(section.sectionedPosition, section)
            } else {
                section?.count = i - section?.firstPosition!! + 1
            }
        }
        sections
    } catch (e: Exception) {
        SparseArray<LeadHeaderSection>()
    }

    companion object {
        /**
         * Bundle key under which getScanRegistrationDetail stores the parcel-wrapped registration.
         */
        const val REGISTRATION_DATA = "Registration_data"
    }

    /**
     * Loads the products of the signed-in user's exhibitor in the current edition. isSuccess is
     * false when none are found; unlike getLeads, no errorCode is set here.
     */
    fun getExhibitorLeadProducts(iPassRealmList: IPassRealmList<RMExhibitorProduct>) {
        val appEditionId = appPreferences.editionId
        val userExhibitorId = LoginDao(dataManager).getUserExhibitorId(appEditionId)
        val passRealmList = PassRealmList<RMExhibitorProduct>()
        passRealmList.list=getMyProductList(appEditionId, userExhibitorId)
        passRealmList.isSuccess = !passRealmList.list.isNullOrEmpty()
        passRealmList.message = getMessage(passRealmList.isSuccess)
        iPassRealmList.handleData(passRealmList)
    }

    /**
     * Field names pair with values by position: exhibitorId with userExhibitorId, editionId with
     * appEditionId.
     */
    private fun getMyProductList(appEditionId: Int, userExhibitorId: Int): RealmList<RMExhibitorProduct> =
            RealmSingleton.fetchRealmListWithBackLink(RMExhibitorProduct::class.java, arrayOf("exhibitorId", "editionId"), arrayOf(userExhibitorId, appEditionId))

    /**
     * Looks up a lead by its exhibitorLeadId string. isSuccess only reports whether a record was
     * found, and handleData runs synchronously on the caller's thread.
     */
    fun getLeadDetail(leadId: String, iPassData: IPassData<RMLead>) = iPassData.handleData(
            PassDataObject<RMLead>().apply {
                data = RealmSingleton.selectRecordAsJavaModel(RMLead::class.java, "exhibitorLeadId", leadId)
                isSuccess = data != null
            }
    )

    /**
     * Same as above, matched on registrationId instead.
     */
    fun getLeadDetail(registrationId: Int, iPassData: IPassData<RMLead>) = iPassData.handleData(
        PassDataObject<RMLead>().apply {
            data = RealmSingleton.selectRecordAsJavaModel(RMLead::class.java, "registrationId", registrationId)
            isSuccess = data != null
        }
    )

    fun getRegistrationDetail(registrationId: Int, iPassData: IPassData<RMRegistration>) = iPassData.handleData(
            PassDataObject<RMRegistration>().apply {
                data = RealmSingleton.selectRecordAsJavaModel(RMRegistration::class.java, "registrationId", registrationId)
                isSuccess = data != null
            }
    )

    /**
     * Only the first matching row of exhibitor_lead is parsed. The cursor is closed before either
     * returning or throwing a NullPointerException carrying the localized "not found" text, so
     * callers must catch it.
     */
    fun getLeadDetail(appEditionId: Int, leadId: Int, userExhibitorId: Int): LeadDetail {
        val query = "SELECT * " +
                "FROM exhibitor_lead " +
                " " +
                "WHERE exl_ex_lead_id = " + leadId + " " +
                "AND app_edition_id = " + appEditionId + " " +
                " ORDER BY exl_name ASC "

        var detail: LeadDetail? = null

        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            detail = LeadDetail().parseDetail(cursor)
        }
        cursor.close()

        if (detail != null)
            return detail
        else
            throw NullPointerException(dataManager.getStringRes(R.string.lead_details_not_found))
    }


    private fun getExhibitorLeadProducts(appEditionId: Int, leadId: Int, exhibitorId: Int): RealmList<RMExhibitorProduct> {

        val exhibitorLeadProducts = RealmList<RMExhibitorProduct>()

        Realm.getDefaultInstance().use { realm ->

            val result = realm.where(RMExhibitorProduct::class.java)
                    .equalTo("editionId", appEditionId)
                    .equalTo("exhibitorId", exhibitorId)
                    .equalTo("owned", 1)
                    .and()
                    .notEqualTo("status", 3)
                    .findAll()
            exhibitorLeadProducts.addAll(result.subList(0, result.size))
        }

        return exhibitorLeadProducts
    }

    /**
     * Runs the remote lookup on a new thread and posts the result through handler, so it is
     * received on the handler's thread. A message is sent whether the call succeeds or fails.
     */
    fun getScanRegistrationDetail(registrationId: String, handler: Handler) {

        Thread {

            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle

            try {
                val appEditionId = appPreferences.editionId
                val editionPreferences = appPreferences.editionPreferences

                val request = GetLeadRequest()

                request.token = editionPreferences.token
                request.editionId = editionPreferences.editionId
                request.eventId = editionPreferences.eventId
                request.registrationId = registrationId
                // When no user is logged in, the request goes out with exhibitorId 0.
                request.exhibitorId = if (appPreferences.isLoggedIn)
                    LoginDao(dataManager).getUserDetail(appEditionId).exhibitorId
                else 0

                val response = ApiServiceUtil.getInstance()
                        .createInstance(ApiV2Methods::class.java)
                        .getExhibitorLead(request)
                        .execute()

                // Validation may throw; the catch below still fills MESSAGE before the message is
                // sent.
                ServiceValidationUtil.validateDownloadResponse(response,
                        dataManager.getStringRes(R.string.registration_not_found))

                val responseBody: BaseResponse<RMRegistration>? = response.body()
                val registrationDetail = responseBody?.data
                val exhibitorLead = responseBody?.data

                // The same data object goes both into message.obj and, parcel-wrapped, into the
                // bundle under REGISTRATION_DATA.
                message.obj = registrationDetail
                bundle.putParcelable(REGISTRATION_DATA, Parcels.wrap(exhibitorLead))

                // SUCCESS is true only when the body code is 200 and data is present. MESSAGE is
                // then the success string, otherwise the server's msg, which may be null.
                bundle.putBoolean("SUCCESS", responseBody?.code == HttpURLConnection.HTTP_OK &&
                        (registrationDetail != null || exhibitorLead != null))

                bundle.putString("MESSAGE", if (bundle.getBoolean("SUCCESS"))
                    dataManager.getStringRes(R.string.success)
                else responseBody?.msg)
            } catch (e: Exception) {
                // On failure SUCCESS is never put, so reading it yields Bundle's default false. A
                // WebServiceException status goes into message.what here, while save and delete
                // use "response_code" in the bundle.
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException)
                    message.what = e.statusCode
            }

            handler.sendMessage(message)
        }.start()
    }

    /**
     * A null exhibitorId makes postExhibitorLeads fall back to the signed-in user's exhibitor. The
     * user detail is loaded for the edition id in the edition preferences.
     */
    fun saveRegistration(exhibitorId: Int? = null, leadDetail: RMLead, handler: Handler) {

        Thread {

            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle

            try {
                val editionPreferences = appPreferences.editionPreferences

                postExhibitorLeads(exhibitorId = exhibitorId,
                        activeUserDetail = LoginDao(dataManager).getUserDetail(editionPreferences.editionId),
                        editionPreferences = editionPreferences,
                        leadDetail = leadDetail)

                // SUCCESS is set only after the post returns without throwing; the response data
                // itself is not passed to the handler.
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                // response_code is added only for WebServiceException; other failures carry just
                // MESSAGE.
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                }
                bundle.putString("MESSAGE", e.message)
                e.printStackTrace()
            }

            handler.sendMessage(message)
        }.start()
    }

    /**
     * Builds the request from the signed-in user and the lead, posts it with a per-call Gson and
     * Retrofit setup, and returns the response data. Every exception inside, including those
     * thrown on purpose, goes through validateDownloadException, and its result is what gets
     * thrown.
     */
    private fun postExhibitorLeads(exhibitorId: Int? = null,
                                   activeUserDetail: LoginDetail,
                                   editionPreferences: EditionPreferences,
                                   leadDetail: RMLead): PostExLeadsResponse? {

        return try {
            val token = editionPreferences.token
            val eventId = editionPreferences.eventId
            val editionId = editionPreferences.editionId

            // The exhibitor id is the argument, else the user's own. When the AppSession flag
            // IS_CONNECTION is true it becomes null, so the flag must be set before this call.
            var post_exhibitor_id: Int? = exhibitorId ?: activeUserDetail.exhibitorId
            Log.d("LeadExhibitor",""+post_exhibitor_id.toString())
            if(AppSession.getBoolean("IS_CONNECTION") != null && AppSession.getBoolean("IS_CONNECTION")!!)
                post_exhibitor_id = null
            val registrationId = activeUserDetail.registrationId

            // A registration id of 0 or less leads to a 401 "Session expired" error.
            if (registrationId > 0) {
                val leadDetailsObj = PostExhibitorLeadDetail().apply {
                    this.eventId = eventId
                    this.editionId = editionId
                    this.exhibitorId =post_exhibitor_id
                    exhibitorRegistrationId = registrationId
                    // toInt throws NumberFormatException for a non-numeric lead id; the catch
                    // below converts it like any other error.
                    exhibitorLeadId = leadDetail.exhibitorLeadId.toInt()
                    // A lead with no registration id (null or 0) is sent with the signed-in user's
                    // registration id.
                    this.registrationId = if (leadDetail.registrationId == null || leadDetail.registrationId == 0) registrationId
                    else leadDetail.registrationId
                    name = leadDetail.name
                    company = leadDetail.company
                    // countryId is set only for a non-empty string; otherwise it keeps the
                    // PostExhibitorLeadDetail default.
                    if (leadDetail.countryId?.isNotEmpty() == true)
                        countryId = leadDetail.countryId!!.toInt()
                    email = leadDetail.email
                    phone = leadDetail.phone
                    note = leadDetail.note
                    this.leadStatus = leadDetail.leadStatus
                    status = leadDetail.status
                    this.sourceId = leadDetail.sourceId
                    source = leadDetail.source
                    // Only the product ids are sent.
                    for (product in leadDetail.exhibitorProducts)
                        selectedExhibitorProducts.add(product.exhibitorProductId)
                }

                // The registered adapter decides the JSON written for PostExhibitorLeadDetail in
                // the request body.
                val gson = GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .registerTypeAdapter(PostExhibitorLeadDetail::class.java, AddLeadTypeAdapter(leadDetailsObj))
                        .create()

                // Uses the same base URL and HTTP client as ApiServiceUtil, but with the Gson
                // above as the converter.
                val retrofit = Retrofit.Builder()
                        .baseUrl(ApiServiceUtil.getBaseUrl())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .client(ApiServiceUtil.getHttpClient())
                        .build()

                val apiService = retrofit.create(ApiV2Methods::class.java)
                Log.d("postExhibitorLeadsRequest", Gson().toJson(leadDetailsObj).toString())
                val addExhibitorResponsePostExhibitorsResponse = apiService.postExhibitorLeads(token, leadDetailsObj).execute()

                val body = addExhibitorResponsePostExhibitorsResponse.body()?.data

                val bodyD = addExhibitorResponsePostExhibitorsResponse.body()

                // A body code other than 200 becomes a WebServiceException carrying the server's
                // msg and code. This check runs before validateDownloadResponse.
                if (bodyD?.code != HttpURLConnection.HTTP_OK)
                    throw WebServiceException(addExhibitorResponsePostExhibitorsResponse.body()?.msg.toString(), bodyD?.code!!)

                ServiceValidationUtil.validateDownloadResponse(addExhibitorResponsePostExhibitorsResponse,
                        dataManager.getStringRes(R.string.failed_to_add_register))

                body
            } else {
                throw WebServiceException("Session expired. Please login again.", HttpURLConnection.HTTP_UNAUTHORIZED)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw ServiceValidationUtil.validateDownloadException(e, dataManager.getStringRes(R.string.failed_to_add_register), HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Follows the same threading and Bundle contract as saveRegistration.
     */
    fun deleteLead(leadDetail: RMLead, handler: Handler) {

        Thread {

            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle

            try {

                postDeleteExhibitorLeads(leadDetail)

                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.statusCode)
                }
                bundle.putString("MESSAGE", e.message)
                e.printStackTrace()
            }

            handler.sendMessage(message)
        }.start()
    }

    private fun postDeleteExhibitorLeads(leadDetail: RMLead): PostDeleteExLeads? {

        return try {
            val apiService = ApiServiceUtil.getInstance()
                    .createInstance(ApiV2Methods::class.java)

            val token = appPreferences.editionPreferences.token
            // TextUtils.isEmpty is true for both null and "", and either case leads to a 401
            // error.
            if (!TextUtils.isEmpty(token)) {
                val leads = PostDeleteExLeads().apply {
                    exhibitorLeadId = leadDetail.exhibitorLeadId.toInt()
                }
                val deleteExhibitorResponse = apiService.postDeleteExhibitorLeads(token, leads).execute()

                val body = deleteExhibitorResponse.body()?.data

                ServiceValidationUtil.validateDownloadResponse(deleteExhibitorResponse,
                        dataManager.getStringRes(R.string.failed_to_add_register))

                body
            } else {
                throw WebServiceException("Session expired. Please login again.", HttpURLConnection.HTTP_UNAUTHORIZED)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw ServiceValidationUtil.validateDownloadException(e, dataManager.getStringRes(R.string.failed_to_register), HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    fun getRegistrationNumber() = dataManager.appPreferenceManager.registrationNumber

    //================================================================================
    // Type adapter that writes the lead request, skipping unset ids and source fields
    //================================================================================

    private class AddLeadTypeAdapter(private val postExhibitorLeadDetail: PostExhibitorLeadDetail) : TypeAdapter<PostExhibitorLeadDetail>() {

        /**
         * Ignores the reader and returns the instance given to the constructor, so the adapter is
         * used only for writing requests.
         */
        override fun read(input: JsonReader): PostExhibitorLeadDetail {
            return postExhibitorLeadDetail
        }

        /**
         * Writes the keys in a fixed order. The event, edition, exhibitor and exhibitor
         * registration ids are always written.
         */
        override fun write(out: JsonWriter, detail: PostExhibitorLeadDetail) {

            out.beginObject()

            out.name("event_id").value(detail.eventId)
            out.name("edition_id").value(detail.editionId)
            out.name("exhibitor_id").value(detail.exhibitorId)
            out.name("exhibitor_registration_id").value(detail.exhibitorRegistrationId)

            // exhibitor_lead_id is written only when it is non-null and above 0, so a lead with id
            // 0 omits the key.
            detail.exhibitorLeadId?.run {
                if (this >0) {
                    out.name("exhibitor_lead_id").value(detail.exhibitorLeadId)
                }
            }

            // registration_id is omitted under the same rule: null or not positive.
            detail.registrationId?.run {
                if (this>0)
                out.name("registration_id").value(detail.registrationId)
            }


            out.name("name").value(detail.name)
            out.name("company").value(detail.company)
            out.name("phone").value(detail.phone)
            out.name("email").value(detail.email)
            out.name("lead_status").value(detail.leadStatus)
            out.name("note").value(detail.note)
            out.name("country_id").value(detail.countryId)
            out.name("status").value(detail.status)

            // source and source_id are written only when non-null.
            detail.source?.run {
                out.name("source").value(this)
            }

            detail.sourceId?.run {
                out.name("source_id").value(this)
            }

            val selectedExhibitorProducts = detail.selectedExhibitorProducts
            // The product array is always written, as [] when no products are selected.
            out.name("selected_exhibitor_products").beginArray()
            for (selectedExhibitorProduct in selectedExhibitorProducts) {
                out.value(selectedExhibitorProduct)
            }
            out.endArray()


            out.endObject()
        }
    }

}
