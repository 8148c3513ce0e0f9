/*
 * Declares the Retrofit HTTP contract for the event app's business-to-business features: people
 * listings and favourites, meeting scheduling and status changes, onboarding interests, time
 * zones, reserved time blocks, home data, wallet passes, exhibitor details, merchant offers,
 * profile updates and CME code validation. Retrofit turns each method into a request whose path is
 * resolved against the base URL of the Retrofit instance that creates this interface. Most methods
 * return a Call, which sends nothing until it is executed or enqueued. The Observable variants hit
 * the same paths and need an RxJava 2 call adapter registered on that instance. Every response
 * except the wallet one is parsed into a BaseResponse wrapper around the model type. The interface
 * holds no state, so each call stands alone.
 */
package com.dalnobex.event.networking.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalnobex.event.dao.model.home.HomeRequest
import com.dalnobex.event.dao.model.home.HomeResponse
import com.dalnobex.event.dao.model.profile.ProfileDetail
import com.dalnobex.event.dao.model.profile.UpdateBoothStatus
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.GoogleWalletJsonReguest
import com.dalnobex.event.networking.WalletJsonResponse
import com.dalnobex.event.networking.b2b.allpeople.AllPeople
import com.dalnobex.event.networking.b2b.exhibitor.BrandsAndParticipants
import com.dalnobex.event.networking.b2b.favpeople.FavoritePeople
import com.dalnobex.event.networking.b2b.meeting.Meeting
import com.dalnobex.event.networking.b2b.meeting.MeetingParentObject
import com.dalnobex.event.networking.b2b.meeting.PhysicalMeetingResponse
import com.dalnobex.event.networking.b2b.meeting.ValidateJoinMeeting
import com.dalnobex.event.networking.b2b.meeting.request.PhysicalMeetingRequest
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestAndProfile
import com.dalnobex.event.networking.b2b.onboarding.request.UserInterestRequest
import com.dalnobex.event.networking.b2b.onboarding.response.MatchMaking
import com.dalnobex.event.networking.b2b.onboarding.response.TimeZone
import com.dalnobex.event.networking.b2b.schedulemeeting.MeetingAllLocation
import com.dalnobex.event.networking.b2b.schedulemeeting.MeetingLocation
import com.dalnobex.event.networking.b2b.schedulemeeting.ScheduleMeeting
import com.dalnobex.event.networking.b2b.schedulemeeting.SubLocation
import com.dalnobex.event.networking.b2b.schedulemeeting.TimeSlots
import com.dalnobex.event.ui.b2b.agenda.actions.ProposeNewTime
import com.dalnobex.event.ui.b2b.schedulemeeting.fragments.step3.StoreMeeting
import com.dalnobex.event.ui.cpd.list.ValidCMEResponse
import com.dalnobex.event.ui.cpd.list.ValidateCMERequest
import com.dalnobex.event.ui.offers.models.CategoriesResponse
import com.dalnobex.event.ui.offers.models.GenerateQRRequestBody
import com.dalnobex.event.ui.offers.models.GenerateQRResponse
import com.dalnobex.event.ui.offers.models.MerchantDetailsResponse
import com.dalnobex.event.ui.offers.models.OfferDetailsResponse
import com.dalnobex.event.ui.offers.models.OffersResponse

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiB2B {
    /**
     * Sends a form-encoded POST body. searchedValue and filters drop out of the body when null.
     * filters is turned into text for the form field by Retrofit's string conversion rather than
     * being posted as a JSON body.
     */
    @FormUrlEncoded
    @POST("v2/user-listing")
    fun fetchUserListingUsingRx(
        @Field("registration_id") registrationID: Int,
        @Field("edition_id") editionID: Int,
        @Field("off_set") offSet: Int = 0,
        @Field("searched_value") searchedValue: String? = null,
        @Field("sort") sort: Int = 1,
        @Field("filters") filters: JsonElement? = null
    ): Observable<BaseResponse<List<AllPeople>>>

    /**
     * Sends the same request as the Rx variant above but returns a Call. If either method's field
     * list changes, the other must change too, or the two callers will get different results.
     */
    @FormUrlEncoded
    @POST("v2/user-listing")
    fun fetchUserListing(
        @Field("registration_id") registrationID: Int,
        @Field("edition_id") editionID: Int,
        @Field("off_set") offSet: Int = 0,
        @Field("searched_value") searchedValue: String? = null,
        @Field("sort") sort: Int = 1,
        @Field("filters") filters: JsonElement? = null
    ): Call<BaseResponse<List<AllPeople>>>

    /**
     * Takes registration_id, edition_id and the off_set page offset as URL query parameters. The
     * MutableList result lets callers edit the list in place, for example to append pages.
     */
    @GET("v2/user-favourite")
    fun fetchUserFavourite(
        @Query("registration_id") registrationID: Int,
        @Query("edition_id") editionID: Int,
        @Query("off_set") offSet: Int = 0
    ): Call<BaseResponse<MutableList<FavoritePeople>>>


    /**
     * Takes the same parameters as the favourites list above but asks the opposite question: who
     * has favourited this registration.
     */
    @GET("v2/user-favourited-you")
    fun fetchUserFavouritedYou(
        @Query("registration_id") registrationID: Int,
        @Query("edition_id") editionID: Int,
        @Query("off_set") offSet: Int = 0
    ): Call<BaseResponse<MutableList<FavoritePeople>>>

    /**
     * Returns a single AllPeople record rather than a list, so the same model serves both the
     * listing and the detail screen.
     */
    @GET("v2/get-user-detail")
    fun fetchUserDetail(
        @Query("token") token: String = "",
        @Query("edition_id") editionID: Int,
        @Query("registration_id") registrationID: Int
    ): Call<BaseResponse<AllPeople>>

    /**
     * The result is an untyped JsonObject, so callers read the counts by key. actionScreen
     * defaults to home, which is sent whenever the caller omits it.
     */
    @GET("v2/meetings-count")
    fun getMeetingsCount(
        @Query("token") token: String = "",
        @Query("edition_id") editionID: Int,
        @Query("user_id") userID: Int,
        @Query("action_screen") actionScreen: String = "home"
    ): Call<BaseResponse<JsonObject>>

    /**
     * Rx twin of the count request above. Every level of the return type is nullable, so
     * subscribers must handle a null Observable, response or payload.
     */
    @GET("v2/meetings-count")
    fun getMeetingsCountRx(
        @Query("token") token: String = "",
        @Query("edition_id") editionID: Int,
        @Query("user_id") userID: Int,
        @Query("action_screen") actionScreen: String = "home"
    ): Observable<BaseResponse<JsonObject?>?>?

    @GET("v2/meetings")
    fun getMeetings(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("user_id") userID: String? = null
    ): Call<BaseResponse<MeetingParentObject>>

    /**
     * Like getMeetings just above, user_id is a nullable String here, not an Int as elsewhere.
     * When it is null, the user_id parameter is left out of the query.
     */
    @GET("v2/meetings")
    fun getMeetingsRx(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("user_id") userID: String? = null
    ): Observable<BaseResponse<MeetingParentObject>>

    /**
     * Fetches one meeting by meeting_id, together with the token and edition.
     */
    @GET("v2/get-meeting")
    fun getMeeting(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("meeting_id") meetingID: Int
    ): Call<BaseResponse<Meeting>>

    /**
     * Loads the list of match-making criteria for an edition.
     */
    @GET("v2/match-making-criteria")
    fun callMatchMakingCriteria(
        @Query("edition_id") editionID: Int,
        @Query("token") token: String
    ): Call<BaseResponse<List<MatchMaking>>>

    /**
     * The path is store-user-interested, which differs by only two letters from
     * store-user-interest below. The request object is serialized as the JSON body by the
     * registered converter.
     */
    @POST("v2/store-user-interested")
    fun saveUserInterest(@Body user_interested: UserInterestRequest?): Call<BaseResponse<Any?>>

    /**
     * Posts the combined interest-and-profile object to store-user-interest.
     */
    @POST("v2/store-user-interest")
    fun saveUserInterestAndProfile(@Body userInterest: UserInterestAndProfile): Call<BaseResponse<Any>>

    /**
     * Takes only the token. The edition is not sent, so the list does not depend on it.
     */
    @GET("v2/time-zones")
    fun getTimeZones(
        @Query("token") token: String
    ): Call<BaseResponse<List<TimeZone>>>

    /**
     * Every level of the return type is nullable, so callers must null-check the Call, the wrapper
     * and the ValidateJoinMeeting payload.
     */
    @GET("v2/join-meeting-url")
    fun validateJoinMeeting(
        @Query("token") token: String = "",
        @Query("meeting_id") meetingID: Int
    ): Call<BaseResponse<ValidateJoinMeeting?>?>?

    @FormUrlEncoded
    @POST("v2/add-favourite")
    fun addFavoritePerson(
        @Field("token") token: String,
        @Field("edition_id") editionID: Int,
        @Field("user_id") userID: Int
    ): Call<BaseResponse<Any?>>

    /**
     * Takes the same three parameters as meeting-all-locations below, but returns MeetingLocation
     * items instead of MeetingAllLocation.
     */
    @GET("v2/meeting-location")
    fun getMeetingLocations(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("user_id") userID: Int
    ): Call<BaseResponse<List<MeetingLocation>>>

    /**
     * Returns MeetingAllLocation items for the same token, edition and user parameters.
     */
    @GET("v2/meeting-all-locations")
    fun getMeetingAllLocations(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("user_id") userID: Int
    ): Call<BaseResponse<List<MeetingAllLocation>>>

    /**
     * Sub-locations depend on both the chosen location_id and the invitee_id.
     */
    @GET("v2/meeting-sub-location")
    fun getMeetingSubLocations(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("location_id") location_id: Int,
        @Query("invitee_id") invitee_id: Int
    ): Call<BaseResponse<List<SubLocation>>>

    /**
     * Returns one ScheduleMeeting object describing meeting types for user_id.
     */
    @GET("v2/meeting-type")
    fun getMeetingType(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("user_id") user_id: Int
    ): Call<BaseResponse<ScheduleMeeting>>

    /**
     * Durations come back as plain strings. meeting-slots takes date and time_duration as String
     * too, so the values can be passed through without conversion.
     */
    @GET("v2/meeting-duration")
    fun getMeetingDurations(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("location_id") location_id: Int,
        @Query("user_id") user_id: Int
    ): Call<BaseResponse<List<String>>>

    /**
     * Returns the dates that can be chosen for a location, as strings.
     */
    @GET("v2/meeting-event-dates")
    fun getMeetingDates(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("location_id") location_id: Int
    ): Call<BaseResponse<List<String>>>

    /**
     * All seven query parameters are required. Unlike most methods here, user_id is a String.
     */
    @GET("v2/meeting-slots")
    fun getMeetingSlots(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Query("location_id") location_id: Int,
        @Query("sub_location_id") sub_location_id: Int,
        @Query("date") date: String,
        @Query("time_duration") time_duration: String,
        @Query("user_id") user_id: String
    ): Call<BaseResponse<List<TimeSlots>>>

    /**
     * Submits the assembled StoreMeeting object as a JSON body. The response payload is untyped.
     */
    @POST("v2/store-meeting")
    fun storeMeeting(@Body storeMeeting: StoreMeeting): Call<BaseResponse<Any?>>

    /**
     * Returns the updated Meeting, so callers can refresh their view from the response.
     */
    @POST("v2/propose-new-meeting-time")
    fun proposeNewTime(@Body meeting: ProposeNewTime): Call<BaseResponse<Meeting>>

    /**
     * meeting_status is a numeric code. comment is optional and is left out of the form body when
     * null.
     */
    @FormUrlEncoded
    @POST("v2/update-meeting-status")
    fun updateMeetingStatus(
        @Field("token") token: String,
        @Field("edition_id") editionID: Int,
        @Field("meeting_id") meetingID: Int,
        @Field("meeting_status") meetingStatus: Int,
        @Field("comment") comment: String? = null
    ): Call<BaseResponse<Any?>>

    /**
     * A single endpoint handles both check-in and check-out. The request body decides which one,
     * and both the wrapper and the payload may be null.
     */
    @POST("v2/check-in-physical-meeting")
    fun checkInAndCheckOutForPhysicalMeeting(@Body checkInrequest: PhysicalMeetingRequest): Call<BaseResponse<PhysicalMeetingResponse?>?>

    /**
     * Sends the chosen time_zone string as a form field, together with the token and edition.
     */
    @FormUrlEncoded
    @POST("v2/store-time-zone")
    fun storeTimeZone(
        @Field("token") token: String,
        @Field("edition_id") editionID: Int,
        @Field("time_zone") time_zone: String
    ): Call<BaseResponse<Any?>>

    /**
     * Removes one reserved block, identified by its reserved_restricted_time_id.
     */
    @FormUrlEncoded
    @POST("v2/delete-reserve-time")
    fun deleteReservedMeetingTime(
        @Field("reserved_restricted_time_id") reserved_restricted_time_id: Int,
        @Field("token") token: String,
        @Field("edition_id") editionID: Int
    ): Call<BaseResponse<Any?>>

    /**
     * Date, start time and end time are free-form strings, so the caller must format them as the
     * server expects. title labels the reserved block.
     */
    @FormUrlEncoded
    @POST("v2/store-reserve-time")
    fun reserveMeetingTime(
        @Field("r_r_date") r_r_date: String,
        @Field("start_time") start_time: String,
        @Field("end_time") end_time: String,
        @Field("token") token: String,
        @Field("edition_id") editionID: Int,
        @Field("title") title: String
    ): Call<BaseResponse<Any?>>

    /**
     * A single POST that fetches the aggregated home screen data described by HomeRequest.
     */
    @POST("v2/get-all-detail")
    fun getAllHomeRelatedData(@Body request: HomeRequest): Call<BaseResponse<HomeResponse>>

    /**
     * This is the one response that is not wrapped in BaseResponse. The body is parsed straight
     * into WalletJsonResponse and may be null.
     */
    @POST("v2/get-wallet-json")
    fun getWalletJson(@Body request: GoogleWalletJsonReguest?): Call<WalletJsonResponse?>

    /**
     * The wrapper and the payload are both nullable, so callers must check for null before use.
     */
    @GET("v2/get-exhibitor-brands-participants")
    fun getExhibitorBrandsParticipants(
        @Query("token") token: String = "",
        @Query("edition_id") editionID: Int,
        @Query("exhibitor_id") exhibitorID: Int
    ): Call<BaseResponse<BrandsAndParticipants?>?>


    //offers

    @GET("v2/getCategoryList")
    fun getMerchantCategories(
        @Query("token") token: String
    ): Call<BaseResponse<CategoriesResponse>>

    /**
     * This is the first of three getOfferList overloads on the same path. Kotlin picks one by
     * argument count and type. This one sends no search, order_by or category_id.
     */
    @GET("v2/getOfferList")
    fun getOfferList(
        @Query("edition_id") editionId: Int,
        @Query("user_id") userId: Int,
        @Query("event_id") eventId: Int,
        @Query("token") token: String,
        @Query("offset") offset:Int,
        @Query("pagesize") pageSize: Int,
        @Query("featured") featured: Int
    ): Call<BaseResponse<OffersResponse>>

    /**
     * search and order_by are non-null here, so they are always sent. The trailing comma after the
     * last parameter is allowed by Kotlin.
     */
    @GET("v2/getOfferList")
    fun getOfferList(
        @Query("edition_id") editionId: Int,
        @Query("user_id") userId: Int,
        @Query("event_id") eventId: Int,
        @Query("token") token: String,
        @Query("offset") offset:Int,
        @Query("pagesize") pageSize: Int,
        @Query("featured") featured: Int,
        @Query("search") value: String,
        @Query("order_by") sortby: String,
    ): Call<BaseResponse<OffersResponse>>
    /**
     * search and order_by are nullable here and are left out when null. category_id is required
     * and is sent as a single string.
     */
    @GET("v2/getOfferList")
    fun getOfferList(
        @Query("edition_id") editionId: Int,
        @Query("user_id") userId: Int,
        @Query("event_id") eventId: Int,
        @Query("token") token: String,
        @Query("offset") offset:Int,
        @Query("pagesize") pageSize: Int,
        @Query("featured") featured: Int,
        @Query("search") value: String?,
        @Query("order_by") sortby: String?,
        @Query("category_id") categoryList: String
    ): Call<BaseResponse<OffersResponse>>

    /**
     * Fetches one merchant by merchant_id, scoped to an event and edition.
     */
    @GET("v2/getMerchantDetail")
    fun getMerchantDetail(
        @Query("merchant_id") merchantId: Int,
        @Query("event_id") eventId: Int,
        @Query("edition_id") editionId: Int,
        @Query("token") token: String
    ): Call<BaseResponse<MerchantDetailsResponse>>

    /**
     * The value passed as merchantId is sent as the offer_id query parameter.
     */
    @GET("v2/getOfferDetail")
    fun getOfferDetail(
        @Query("offer_id") merchantId: Int,
        @Query("event_id") eventId: Int,
        @Query("edition_id") editionId: Int,
        @Query("token") token: String
    ): Call<BaseResponse<OfferDetailsResponse>>

    /**
     * Mixes two carriers: the request object goes in the JSON body, while the token is appended to
     * the URL as a query parameter.
     */
    @POST("v2/generateQR")
    fun generateQR(
        @Body request: GenerateQRRequestBody,
        @Query("token") token: String
    ): Call<BaseResponse<GenerateQRResponse>>

    /**
     * token and edition_id travel in the URL, and the ProfileDetail goes in the body. The server
     * sends back the saved ProfileDetail.
     */
    @POST("v2/update-profile")
    fun updateProfile(
        @Query("token") token: String,
        @Query("edition_id") editionID: Int,
        @Body profile: ProfileDetail
    ): Call<BaseResponse<ProfileDetail>>

    /**
     * Posts the booth status and returns the resulting ProfileDetail, not just a status flag.
     */
    @POST("v2/update_booth_availability")
    fun updateBoothAvailability(@Body value: UpdateBoothStatus): Call<BaseResponse<ProfileDetail>>

    /**
     * Posts the code to validate and parses the result into ValidCMEResponse inside the usual
     * wrapper.
     */
    @POST("v2/validate_cme_code")
    fun validatedCMECode(@Body request: ValidateCMERequest): Call<BaseResponse<ValidCMEResponse>>
}
