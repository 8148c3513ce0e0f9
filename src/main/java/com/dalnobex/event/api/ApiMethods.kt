/*
 * Retrofit builds this interface through ApiServiceUtil.createInstance, and each path is resolved
 * against the configured base URL. Every method returns a Call, which the caller either executes
 * on its own thread, as replaceEditionRows does, or enqueues. POST methods send their request
 * object as a JSON body through the Gson converter. The GET downloads put the edition's query
 * parameters in the URL. Some POSTs also pass the token as a query parameter alongside the body.
 */
package com.dalnobex.event.api

import com.dalnobex.event.dao.model.auth.AppEditions
import com.dalnobex.event.dao.model.auth.AuthAppRequest
import com.dalnobex.event.dao.model.auth.GuestRequest
import com.dalnobex.event.dao.model.exhibitor.PostFavExRequest
import com.dalnobex.event.dao.model.leads.GetLeadRequest
import com.dalnobex.event.dao.model.leads.LeadDataResponse
import com.dalnobex.event.dao.model.message.MessageRequest
import com.dalnobex.event.dao.model.message.SendMessage
import com.dalnobex.event.dao.model.module.AppModuleRequest
import com.dalnobex.event.dao.model.module.ModulesResponse
import com.dalnobex.event.dao.model.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.exhibitor.FavExDetail
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.dao.model.product.ProdStatusResponse
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMExhibitorProduct
import com.dalnobex.event.networking.response.syncresponse.exhibitor.RMFavoriteProduct
import com.dalnobex.event.dao.model.register.SendRequestRegister
import com.dalnobex.event.dao.model.session.ItemSessionData
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.dao.model.sponsor.SponsorDetail
import com.dalnobex.event.dao.model.support.PostAppSupportRequest
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.response.authapp.AuthAppData
import com.dalnobex.event.networking.response.authuser.AuthData
import com.dalnobex.event.networking.response.messaging.RMExhibitorAppMessage
import com.dalnobex.event.ui.directory.search.SearchVisitorRequest
import com.dalnobex.event.ui.directory.search.SearchVisitorResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The backend's v1 services.
 */
interface ApiMethods {

    /**
     * The edition's modules come back wrapped in BaseResponse, like most answers here.
     */
    @POST("app-modules")
    fun getAllAppModuleList(@Body request: AppModuleRequest): Call<BaseResponse<ModulesResponse>>

    /**
     * The app's own authentication; the body has the same type that getAppList sends.
     */
    @POST("auth-app")
    fun authApp(@Body request: AuthAppRequest): Call<BaseResponse<AuthAppData>>

    /**
     * The answer is parsed as AppEditions at the top level, not inside a BaseResponse wrapper.
     */
    @POST("app-editions")
    fun getAppList(@Body request: AuthAppRequest): Call<AppEditions>

    /**
     * Both login and guest-login take a GuestRequest body and both answer with AuthData.
     */
    @POST("login")
    fun authenticateUser(@Body request: GuestRequest): Call<BaseResponse<AuthData>>

    /**
     * Same body and answer type as login; only the path differs.
     */
    @POST("guest-login")
    fun authenticateGuest(@Body request: GuestRequest): Call<BaseResponse<AuthData>>

    /** Registers the email in the app edition; the answer's msg tells the user what follows. */
    @POST("register")
    fun authenticateSendRefNumber(@Body request: SendRequestRegister): Call<BaseResponse<Any>>

    /** The exhibitor's leads of the edition (LeadsDownload). */
    @POST("exhibitor-leads")
    fun getExhibitorLeads(@Body request: GetLeadRequest): Call<LeadDataResponse>

    /**
     * The token goes in the query string. The Any? type lets the answer's data be null.
     */
    @POST("app-support")
    fun postAppSupport(@Query("token") token: String, @Body request: PostAppSupportRequest): Call<BaseResponse<Any?>>

    /** params: event, edition_id and token. */
    @GET("item-sessions")
    fun getItemSessions(@QueryMap params: Map<String, String>): Call<ItemSessionData>

    /** params: event, edition_id and token. */
    @GET("sponsors")
    fun getSponsorData(@QueryMap params: Map<String, String>): Call<BaseResponse<List<SponsorDetail>>>

    /** params: event, edition_id and token. */
    @GET("speakers")
    fun getSpeakerData(@QueryMap params: Map<String, String>): Call<BaseResponse<List<SpeakerDetail>>>

    /**
     * Takes the same query map as speakers and sponsors. The BaseResponse<List<...>> form matches
     * the request type that replaceEditionRows expects.
     */
    @GET("exhibitors")
    fun getExhibitorData(@QueryMap params: Map<String, String>): Call<BaseResponse<List<ExhibitorDetail>>>

    /**
     * Products of the edition, in the same list form.
     */
    @GET("products")
    fun getProductData(@QueryMap params: Map<String, String>): Call<BaseResponse<List<RMExhibitorProduct>>>

    /**
     * Each element is the nested ProductCategoryDetail type.
     */
    @GET("product-categories")
    fun getProductCategoryData(@QueryMap params: Map<String, String>): Call<BaseResponse<List<ProdCategoryResponse.ProductCategoryDetail>>>

    /** The signed-in user's favourite exhibitors and products of the edition. */
    @GET("favorite-exhibitors")
    fun getFavoriteExhibitorData(@QueryMap params: Map<String, String>): Call<BaseResponse<List<FavExDetail>>>

    /**
     * Same query map as favorite-exhibitors.
     */
    @GET("favorite-products")
    fun getFavoriteProductData(@QueryMap params: Map<String, String>): Call<BaseResponse<List<RMFavoriteProduct>>>

    /**
     * A single favourite change is sent as a POST, with the token in the query string.
     */
    @POST("favorite-exhibitor")
    fun postFavoriteExhibitor(@Query("token") token: String, @Body request: PostFavExRequest): Call<BaseResponse<Any>>

    /**
     * Token in the query string; the body reuses the ProdStatusResponse type.
     */
    @POST("exhibitor-product-status")
    fun postExhibitorProductChangeStatus(@Query("token") token: String, @Body request: ProdStatusResponse): Call<BaseResponse<Any>>

    /**
     * Messages are read with a POST and a MessageRequest body, not with the query map.
     */
    @POST("exhibitor-app-messages")
    fun getExhibitorMessages(@Body request: MessageRequest): Call<BaseResponse<List<RMExhibitorAppMessage>>>

    /**
     * The answer holds one message, of the same type that getExhibitorMessages lists.
     */
    @POST("send-exhibitor-app-message")
    fun sendMessage(@Body request: SendMessage): Call<BaseResponse<RMExhibitorAppMessage>>

    /**
     * The search criteria go in the body, and the answer wraps a SearchVisitorResponse.
     */
    @POST("search-visitors")
    fun searchVisitors(@Body request: SearchVisitorRequest): Call<BaseResponse<SearchVisitorResponse>>
}
