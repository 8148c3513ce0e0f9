/*
 * Declares the Retrofit interface for the v2 endpoints: the lookup lists behind the profile forms,
 * then the writes for brochures, products and leads, notification registration and the visitor
 * directory. Some lookups are filtered by a parent id: business activities, industry job titles
 * and job functions by industry, states by country, and cities by state. Most methods take the
 * session token as a query parameter. exhibitor-lead and register-notification-user declare no
 * token parameter, and visitor-directory passes everything through a query map. Each method
 * returns an unexecuted Call that the caller must enqueue or execute.
 */
package com.dalnobex.event.networking.api

import com.dalnobex.event.dao.model.inbox.RegNotificationResponse
import com.dalnobex.event.dao.model.inbox.RegisterNotificationRequest
import com.dalnobex.event.dao.model.leads.GetLeadRequest
import com.dalnobex.event.dao.model.leads.PostDeleteExLeads
import com.dalnobex.event.dao.model.leads.PostExLeadsResponse
import com.dalnobex.event.dao.model.leads.PostExhibitorLeadDetail
import com.dalnobex.event.dao.model.product.DeleteProductResponse
import com.dalnobex.event.ui.brochure.create.AddBrochure
import com.dalnobex.event.ui.product.create.AddProductDetail
import com.dalnobex.event.ui.product.create.AddProductResponse
import com.dalnobex.event.master.model.AgeGroup
import com.dalnobex.event.master.model.BusinessActivityResponse
import com.dalnobex.event.master.model.City
import com.dalnobex.event.master.model.Country
import com.dalnobex.event.master.model.Entity
import com.dalnobex.event.master.model.EntityType
import com.dalnobex.event.master.model.Industry
import com.dalnobex.event.master.model.JobFunction
import com.dalnobex.event.master.model.JobTitle
import com.dalnobex.event.master.model.SeniorityLevel
import com.dalnobex.event.master.model.State
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.response.authuser.RMRegistration
import com.dalnobex.event.networking.response.visitordirectory.RMVisitorDirectoryResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The backend's v2 services: the lookup lists of the profile forms and the exhibitor's products
 * and leads. Every path here is relative to the base URL.
 */
interface ApiV2Methods {

    /**
     * A lookup that needs only the token; the list comes inside a BaseResponse wrapper, as it does
     * for most lookups here.
     */
    @GET("v2/age-groups")
    fun getAgeGroupList(@Query("token") token: String): Call<BaseResponse<List<AgeGroup>>>

    @GET("v2/industries")
    fun getIndustryList(@Query("token") token: String): Call<BaseResponse<List<Industry>>>

    @GET("v2/entity-types")
    fun getEntityTypes(@Query("token") token: String): Call<BaseResponse<List<EntityType>>>

    /**
     * Unlike the other lookups, this one is decoded into BusinessActivityResponse rather than a
     * BaseResponse list, and industryId narrows it to one industry.
     */
    @GET("v2/business-activities")
    fun getBusinessActivities(@Query("token") token: String, @Query("industry_id") industryId: Int): Call<BusinessActivityResponse>

    /**
     * Job titles filtered by industry; getJobTitleList below returns the unfiltered list.
     */
    @GET("v2/industry-job-titles")
    fun getIndustryJobTitleList(@Query("token") token: String, @Query("industry_id") industryId: Int): Call<BaseResponse<List<JobTitle>>>

    @GET("v2/job-titles")
    fun getJobTitleList(@Query("token") token: String): Call<BaseResponse<List<JobTitle>>>

    @GET("v2/entities")
    fun getEntityList(@Query("token") token: String): Call<BaseResponse<List<Entity>>>

    @GET("v2/seniority-levels")
    fun getSeniorityList(@Query("token") token: String): Call<BaseResponse<List<SeniorityLevel>>>

    @GET("v2/countries")
    fun getCountryList(@Query("token") token: String): Call<BaseResponse<List<Country>>>

    /**
     * countryId is the id of an item from getCountryList, and a state's id in turn feeds
     * getCityList, so these lookups chain from country to state to city.
     */
    @GET("v2/states")
    fun getStateList(@Query("token") token: String, @Query("country_id") countryId: Int): Call<BaseResponse<List<State>>>

    @GET("v2/cities")
    fun getCityList(@Query("token") token: String, @Query("state_id") stateId: Int): Call<BaseResponse<List<City>>>

    /**
     * Here the industry id comes before the token, the reverse of the other filtered lookups.
     * Retrofit maps the values by annotation, so the order only matters to positional callers.
     */
    @GET("v2/job-functions")
    fun getJobFunctionList(@Query("industry_id") industryId: Int, @Query("token") token: String): Call<BaseResponse<List<JobFunction>>>

    /**
     * Adding, updating and deleting a brochure all send the same AddBrochure body and expect the
     * same AddProductResponse wrapper; only the path tells the server which action to take.
     */
    @POST("v2/add-exhibitor-brochure")
    fun addExhibitorBrochure(@Query("token") token: String, @Body request: AddBrochure): Call<BaseResponse<AddProductResponse>>

    @POST("v2/update-exhibitor-brochure")
    fun updateExhibitorBrochure(@Query("token") token: String, @Body request: AddBrochure): Call<BaseResponse<AddProductResponse>>

    @POST("v2/delete-exhibitor-brochure")
    fun deleteExhibitorBrochure(@Query("token") token: String, @Body request: AddBrochure): Call<BaseResponse<AddProductResponse>>

    /**
     * Product creation is decoded into a typed BaseResponse, while the update below returns a raw
     * ResponseBody that the caller must parse itself.
     */
    @POST("v2/add-exhibitor-product")
    fun postExhibitorProduct(@Query("token") token: String, @Body request: AddProductDetail): Call<BaseResponse<AddProductResponse>>

    /** The body is written by UpdateProductTypeAdapter; the answer is read as raw JSON. */
    @POST("v2/update-exhibitor-product")
    fun updateExhibitorProduct(@Query("token") token: String, @Body request: AddProductDetail): Call<ResponseBody>

    /**
     * Deletion sends a DeleteProductResponse object as the request body and accepts an untyped
     * data payload in the answer.
     */
    @POST("v2/delete-exhibitor-product")
    fun deleteExhibitorProduct(@Query("token") token: String, @Body request: DeleteProductResponse): Call<BaseResponse<Any>>

    /** The registration with the request's registration id, as the exhibitor scanned it. */
    @POST("v2/exhibitor-lead")
    fun getExhibitorLead(@Body request: GetLeadRequest): Call<BaseResponse<RMRegistration>>

    /** Saves the exhibitor's lead (new, or with its id an update); LeadDao writes the body. */
    @POST("v2/save-exhibitor-lead")
    fun postExhibitorLeads(@Query("token") token: String, @Body request: PostExhibitorLeadDetail): Call<BaseResponse<PostExLeadsResponse>>

    /**
     * The type of the delete body is also the declared data type of the answer.
     */
    @POST("v2/delete-exhibitor-lead")
    fun postDeleteExhibitorLeads(@Query("token") token: String, @Body request: PostDeleteExLeads): Call<BaseResponse<PostDeleteExLeads>>

    /**
     * No token query parameter is declared; the request object is the only input.
     */
    @POST("v2/register-notification-user")
    fun registerNotificationUser(@Body request: RegisterNotificationRequest): Call<BaseResponse<RegNotificationResponse.NotificationUser>>

    /**
     * Each entry of params becomes one query parameter, including any token the caller adds. An
     * empty map requests the bare path.
     */
    @GET("v2/visitor-directory")
    fun getVisitorDirectory(@QueryMap params: Map<String, String>): Call<BaseResponse<RMVisitorDirectoryResponse>>
}
