/*
 * Downloads reference lists from the remote API and delivers each one to a caller's Handler as a
 * sorted list of MasterData. The lists are age groups, industries, entity types, business
 * activities, job titles, entities, seniority levels, countries, states, cities and job functions.
 * Every fetcher except getSalutationList does the same steps on a new background thread: read the
 * token from edition preferences, build the API through getMasterAPI with a list-specific file
 * name, run the call synchronously, validate it, reject a missing or empty data list, map the
 * items to MasterData and sort them. Each call ends with one Message. On success, obj holds the
 * list and the bundle has "SUCCESS" set to true. On failure, what holds a status code and the
 * bundle has "MESSAGE". The cache directory and interceptor given at construction are the defaults
 * for every API build.
 */
package com.dalnobex.event.master

import android.os.Bundle
import android.util.Log
import android.os.Handler
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.master.model.BusinessActivityResponse
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.api.ApiV2Methods
import com.dalnobex.event.ui.profile.edit.EditProfileActivity
import com.dalnobex.event.utils.ServiceValidationUtil
import java.io.File
import java.net.HttpURLConnection
import java.util.Collections

/**
 * Holds no per-request state: each fetch creates its own thread, Message and Bundle. Concurrent
 * calls therefore share only the preferences object, the two cache fields and the
 * NetworkController singleton. Results never come back as return values; they arrive only through
 * the Handler passed to each method.
 */
class MasterDataManager(
    dataManager: IDataManager,
    cacheInterceptor: NetworkController.CacheInterceptor? = null,
    cacheDir: File? = null
) {
    /**
     * Taken once from the data manager. The token is still read from it on every fetch, so a token
     * stored between two calls is used by the later one.
     */
    private val appPreferences: AppPreferences = dataManager.appPreferenceManager
    /**
     * Default interceptor for getMasterAPI. It stays null when the constructor gets none, and null
     * is passed through to the Retrofit builder unchanged.
     */
    private var cacheInterceptor: NetworkController.CacheInterceptor? = cacheInterceptor
    /**
     * Default cache directory for getMasterAPI. It is null unless given, and the shown methods
     * never reassign it.
     */
    private var cacheDirectory: File? = cacheDir

    /**
     * The default arguments are evaluated on each call, so they read the current fields. Each
     * fetcher overrides only fileName, giving each list its own name; parameterised lists append
     * their id.
     */
    fun getMasterAPI(
        cacheDir: File? = cacheDirectory,
        cacheInterceptor: NetworkController.CacheInterceptor? = this.cacheInterceptor,
        fileName: String? = null
    ): ApiV2Methods {
        // A new ApiV2Methods instance is created from the NetworkController singleton on every
        // call. Each fetch therefore builds its own service with the cache settings above.
        return NetworkController.getInstance().getRetrofitWithCacheInterceptor(cacheDir, fileName, cacheInterceptor).create(ApiV2Methods::class.java)
    }

    /**
     * Unlike the other fetchers, the salutation work is a separate Runnable, SalutationListTask.
     * It receives the handler and this manager, so it can reach getMasterAPI and the preferences
     * through it.
     */
    fun getSalutationList(
        handler: Handler,
    ) {
        val thread = Thread(
            SalutationListTask(handler,this)
        )
        // Fire-and-forget: the thread is not kept, so it cannot be joined or cancelled from here.
        thread.start()
    }

    /**
     * Template for the fetchers below: a background download whose result, or error, is posted to
     * handler as exactly one Message. The receiver must check the "SUCCESS" key before casting obj
     * to a list of MasterData.
     */
    fun getAgeGroupList(handler: Handler) {
        val thread = Thread {
            // The message comes from the target handler, so sendMessage below delivers it on that
            // handler's looper thread.
            val message = handler.obtainMessage()
            val bundle = Bundle()
            // The bundle is attached before the try block, so the success branch and the catch
            // branch both write into the same bundle that is sent.
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                // "age_group" is the file name for this list, so its cache entry stays apart from
                // the other lists.
                val ageGroupListCall = getMasterAPI(fileName = "age_group").getAgeGroupList(token)
                // execute() blocks until the response arrives. That is acceptable only because
                // this runs on the worker thread and not on the handler's thread.
                val response = ageGroupListCall.execute()
                // Any exception thrown by the validator skips the rest of the block and is turned
                // into an error message in the catch below.
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download age group list")
                val ageGroupListResponse = response.body()
                val ageGroupItems = ageGroupListResponse?.data
                // A null body, null data or an empty list all count as failure with status 500, so
                // a receiver never gets an empty list marked as success.
                if (ageGroupItems == null || ageGroupItems.isEmpty()) {
                    throw WebServiceException("Failed to download age group list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                }
                val ageGroupList = ageGroupItems.map {
                    // The !! operators make one item with a null id or name fail the whole
                    // download through the catch. The item is not skipped. Every item gets true as
                    // its third argument.
                    MasterData(it.ageGroupId!!, it.ageGroup!!, true)
                }.toMutableList()
                // Sorts the mutable list in place. The final order depends entirely on
                // MasterValueCompare, not on the server's order.
                Collections.sort(ageGroupList, MasterData.MasterValueCompare())
                message.obj = ageGroupList
                // "SUCCESS" is only written here. On failure the key is absent, and
                // Bundle.getBoolean("SUCCESS") then returns false.
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                // Every failure, including null-pointer errors from !!, is normalised into a
                // WebServiceException. The list-specific text and 500 are passed as fallbacks.
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download age group list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                // On failure, what carries the status code. On success it is never set and stays
                // as obtainMessage left it.
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            // Sent after the try/catch, so the handler gets one message per call whether the
            // download worked or not.
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow as getAgeGroupList, using the "industry" file name and mapping industryId and name
     * into MasterData.
     */
    fun getIndustryList(
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val industryListCall = getMasterAPI(fileName = "industry").getIndustryList(token)
                val response = industryListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download industry list")
                val industryListResponse = response.body()
                val industryItems = industryListResponse?.data
                if (industryItems == null || industryItems.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download industry list",
                        HttpURLConnection.HTTP_INTERNAL_ERROR,
                    )
                }
                val industryList = industryItems.map {
                    // A null industryId or name in any item fails the whole list through the catch
                    // block.
                    MasterData(it.industryId!!, it.name!!, true)
                }.toMutableList()
                Collections.sort(industryList, MasterData.MasterValueCompare())
                message.obj = industryList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download industry list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow as getAgeGroupList for entity types, using the "entity_type" file name and mapping
     * id and entityType.
     */
    fun getEntityTypes(
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val entityTypeListCall = getMasterAPI(fileName = "entity_type").getEntityTypes(token, )
                val response = entityTypeListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download entity type")
                val entityTypeResponse = response.body()
                val entityTypes = entityTypeResponse?.data
                if (entityTypes == null || entityTypes.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download entity type",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }
                val entityTypeList = entityTypes.map {
                    MasterData(it.id!!, it.entityType!!, true  )
                }.toMutableList()
                Collections.sort(entityTypeList, MasterData.MasterValueCompare())
                message.obj = entityTypeList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download entity type", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same download flow for the activities of one industry, with two extra steps. Entries whose
     * id appears in selectedList are flagged as checked. The full flagged response list is then
     * handed to EditProfileActivity. A null or empty selectedList skips the flagging.
     */
    fun getBusinessActivities(
        industryId: Int,
        selectedList: List<BusinessActivityResponse.BusinessActivity>?,
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                // The industry id is part of the file name, so each industry has its own entry;
                // for example, industryId 7 gives "activities_7".
                val businessActivityListCall = getMasterAPI(fileName = "activities_$industryId").getBusinessActivities(token, industryId,)
                val response = businessActivityListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download activities")
                val businessActivityListResponse = response.body()
                val businessActivities = businessActivityListResponse?.data
                if (businessActivities == null || businessActivities.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download activities",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }

                // Mark the activities that are already selected
                if(selectedList != null && selectedList.isNotEmpty()){
                    // Compares every downloaded activity with every selected one, a cost of n
                    // times m. For example, selected ids {3} against downloaded ids {1, 3, 5} flag
                    // only id 3. Ids that are not present are never set to false.
                    for (al in businessActivities){
                        for (sl in selectedList){
                            if (sl.id == al.id)
                                // The flag is set on the response objects only. The MasterData
                                // built below gets true for every item, whatever isChecked says.
                                al.isChecked = true
                        }
                    }
                }
                val businessActivityList = businessActivities.map {
                    MasterData(it.id!!, it.name!!, true  )
                }.toMutableList()
                Collections.sort(businessActivityList, MasterData.MasterValueCompare())

                try {
                    // Passes the flagged response objects, in server order and unsorted, to the
                    // static setter. Its own try block means a failure here is only logged, and
                    // the fetch still reports success.
                    EditProfileActivity.setAllBusinessActivities(businessActivities)
                } catch (e: Exception) {
                    Log.d("ERROR", "getBusinessActivities: ${e.message}")
                }

                // The handler gets the sorted MasterData list, not the flagged BusinessActivity
                // objects stored above.
                message.obj = businessActivityList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download activities", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow as getAgeGroupList for the job titles of one industry. The industry id goes both
     * into the request and into the file name, for example industryId 12 gives
     * "industry_job_title_12".
     */
    fun getIndustryJobTitleList(
        industryId: Int,
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val jobTitleListCall = getMasterAPI(fileName = "industry_job_title_$industryId").getIndustryJobTitleList(token, industryId)
                val response = jobTitleListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download job textTitle list")
                val industryJobTitleList = response.body()
                // A null body throws a null-pointer error at this !!, which the catch block turns
                // into an error message. It does not reach the empty-data check.
                val industryJobTitles = industryJobTitleList!!.data
                if (industryJobTitles == null || industryJobTitles.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download job textTitle list",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }

                val jobTitles = industryJobTitleList.data ?: listOf()
                val jobTitleList = jobTitles.map {
                    MasterData(it.jobTitleId!!, it.name!!, true)
                }.toMutableList()
                Collections.sort(jobTitleList, MasterData.MasterValueCompare())
                message.obj = jobTitleList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download job textTitle list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow for the job-title list without an industry filter, using the "job_title" file
     * name. Like getIndustryJobTitleList, it maps jobTitleId and name.
     */
    fun getJobTitleList(
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val jobTitleListCall = getMasterAPI(fileName = "job_title").getJobTitleList(token, )
                val response = jobTitleListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download job textTitle list")
                val jobTitleListResponse = response.body()
                // As above, a null body fails here through !! and ends in the catch block.
                val jobTitles = jobTitleListResponse!!.data
                if (jobTitles == null || jobTitles.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download job textTitle list",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }
                val jobTitlesList = jobTitleListResponse.data ?: listOf()
                val jobTitleList = jobTitlesList.map {
                    MasterData(it.jobTitleId!!, it.name!!, true)
                }.toMutableList()
                Collections.sort(jobTitleList, MasterData.MasterValueCompare())
                message.obj = jobTitleList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download job textTitle list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow for the entity list, using the "entity" file name and mapping entityId and name.
     * Note that getEntityTypes fetches a different list.
     */
    fun getEntityList(
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val entityListCall = getMasterAPI(fileName = "entity").getEntityList(token, )
                val response = entityListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download entity list")
                val entityListResponse = response.body()
                // A null body fails at this !! and is reported through the catch block.
                val entities = entityListResponse!!.data
                if (entities == null || entities.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download entity list",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }
                val entitiesList = entityListResponse.data ?: listOf()
                val entityList = entitiesList.map {
                    MasterData(it.entityId!!, it.name!!, true)
                }.toMutableList()
                Collections.sort(entityList, MasterData.MasterValueCompare())
                message.obj = entityList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download entity list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow for seniority levels, using the "seniority" file name.
     */
    fun getSeniorityList(
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val seniorityListCall = getMasterAPI(fileName = "seniority").getSeniorityList(token, )
                val response = seniorityListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download seniority list")
                val seniorityListResponse = response.body()
                val seniorities = seniorityListResponse!!.data
                if (seniorities == null || seniorities.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download seniority list",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }
                val seniorityListRes = seniorityListResponse.data ?: listOf()
                val seniorityList = seniorityListRes.map {
                    // seniorityLevelId and seniorityLevel become the MasterData id and text; a
                    // null in either fails the whole list.
                    MasterData(it.seniorityLevelId!!, it.seniorityLevel!!, true)
                }.toMutableList()
                Collections.sort(seniorityList, MasterData.MasterValueCompare())
                message.obj = seniorityList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download seniority list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow for the country list, using the "country" file name. A country id from this list
     * is what getStateList takes.
     */
    fun getCountryList(
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val countryListCall = getMasterAPI(fileName = "country").getCountryList(token, )
                val response = countryListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download country list")
                val countryListResponse = response.body()
                val countries = countryListResponse!!.data
                if (countries == null || countries.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download country list",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }
                val countryListRes = countryListResponse.data ?: listOf()
                val countryList = countryListRes.map {
                    // countryId and country become the MasterData id and text; a null in either
                    // fails the whole download.
                    MasterData(it.countryId!!, it.country!!, true)
                }.toMutableList()
                Collections.sort(countryList, MasterData.MasterValueCompare())
                message.obj = countryList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download country list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow for the states of one country. The country id goes into the request and into the
     * file name, for example countryId 91 gives "state_91".
     */
    fun getStateList(
        countryId: Int,
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val stateListCall = getMasterAPI(fileName = "state_$countryId").getStateList(token, countryId)
                val response = stateListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download state list")
                val stateListResponse = response.body()
                val states = stateListResponse!!.data
                // A null or empty state list for the chosen country is reported as failure with
                // status 500, not as an empty success.
                if (states == null || states.isEmpty()) throw WebServiceException(
                    "Failed to download state list",
                    HttpURLConnection.HTTP_INTERNAL_ERROR
                )
                val statesList = stateListResponse.data ?: listOf()
                val stateList = statesList.map {
                    MasterData(it.stateId!!, it.state!!, true)
                }.toMutableList()
                Collections.sort(stateList, MasterData.MasterValueCompare())
                message.obj = stateList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download state list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow for the cities of one state. The state id usually comes from a getStateList result
     * and also goes into the file name, for example "city_4".
     */
    fun getCityList(
        stateId: Int,
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                val cityListCall = getMasterAPI(fileName = "city_$stateId").getCityList(token, stateId)
                val response = cityListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download city list")
                val cityListResponse = response.body()
                val cities = cityListResponse!!.data
                // A state with no cities, or a missing data field, ends in the error path with
                // status 500.
                if (cities == null || cities.isEmpty()) throw WebServiceException(
                    "Failed to download city list",
                    HttpURLConnection.HTTP_INTERNAL_ERROR
                )
                val citiesList = cityListResponse.data ?: listOf()
                val cityList = citiesList.map {
                    MasterData(it.cityId!!, it.name!!, true)
                }.toMutableList()
                Collections.sort(cityList, MasterData.MasterValueCompare())
                message.obj = cityList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download city list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }

    /**
     * Same flow for the job functions of one industry, using a per-industry file name such as
     * "job_function_7".
     */
    fun getJobFunctionList(
        industryId: Int,
        handler: Handler,
    ) {
        val thread = Thread {
            val message = handler.obtainMessage()
            val bundle = Bundle()
            message.data = bundle
            try {
                val token = appPreferences.editionPreferences.token
                // This API method takes the industry id before the token, the reverse of
                // getIndustryJobTitleList and getBusinessActivities.
                val jobFunctionListCall = getMasterAPI(fileName = "job_function_$industryId").getJobFunctionList(industryId, token)
                val response = jobFunctionListCall.execute()
                ServiceValidationUtil.validateDownloadResponse(response, "Failed to download job function list")
                val jobFunctionListResponse = response.body()
                val jobFunctionItems = jobFunctionListResponse!!.data
                if (jobFunctionItems == null || jobFunctionItems.isEmpty()) {
                    throw WebServiceException(
                        "Failed to download job function list",
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                }
                val jobFunctionList = jobFunctionItems.map {
                    // jobFunctionId and jobFunction become the MasterData id and text. Any null in
                    // either fails the whole list through the catch block.
                    MasterData(it.jobFunctionId!!, it.jobFunction!!, true)
                }.toMutableList()
                Collections.sort(jobFunctionList, MasterData.MasterValueCompare())
                message.obj = jobFunctionList
                bundle.putBoolean("SUCCESS", true)
            } catch (ex: Exception) {
                val webServiceException = ServiceValidationUtil.validateDownloadException(ex, "Failed to download job function list", HttpURLConnection.HTTP_INTERNAL_ERROR)
                message.what = webServiceException.statusCode
                bundle.putString("MESSAGE", webServiceException.message)
            }
            handler.sendMessage(message)
        }
        thread.start()
    }
}
