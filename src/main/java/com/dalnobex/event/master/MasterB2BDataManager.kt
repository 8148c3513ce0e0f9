/*
 * Loads meeting-scheduling lookup data (locations, sub-locations, dates, durations, time slots and
 * time zones) from the B2B API and hands each result to a caller's Handler. Every public method
 * starts its own Thread, reads the session token (and, except for time zones, the edition id) from
 * edition preferences, and makes a blocking call. It then validates the response and maps the data
 * into MasterData rows, or annotates TimeSlots in place. It posts one Message per run: on success
 * msg.obj holds the list and the data bundle has "SUCCESS" true; on failure msg.what carries a
 * status code and the bundle has "MESSAGE". Calls share no mutable state, so results arrive in
 * whatever order their threads finish.
 */
package com.dalnobex.event.master

import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.dalnobex.event.R
import com.dalnobex.event.dao.preferences.AppPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.IDataManager
import com.dalnobex.event.master.model.MasterData
import com.dalnobex.event.networking.BaseResponse
import com.dalnobex.event.networking.NetworkController
import com.dalnobex.event.networking.api.ApiB2B
import com.dalnobex.event.networking.b2b.onboarding.response.TimeZone
import com.dalnobex.event.networking.b2b.schedulemeeting.MeetingAllLocation
import com.dalnobex.event.networking.b2b.schedulemeeting.MeetingLocation
import com.dalnobex.event.networking.b2b.schedulemeeting.SubLocation
import com.dalnobex.event.networking.b2b.schedulemeeting.TimeSlots
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.ServiceValidationUtil
import com.dalnobex.event.utils.getString
import com.dalnobex.event.utils.pascalCaseWithFirstCapitalAndSpace
import java.io.File
import java.net.HttpURLConnection
import java.util.Collections
import java.util.Locale

class MasterB2BDataManager(
    var dataManager: IDataManager,
    private var cacheInterceptor: NetworkController.CacheInterceptor? = null,
    private var cacheDirectory: File? = null
) {


    /**
     * Read once at construction, so later reassigning the public dataManager does not change which
     * preferences the fetches use.
     */
    private val appPreferences: AppPreferences = dataManager.appPreferenceManager

    /**
     * A getter rather than a stored value, so each access asks the NetworkController singleton
     * again and picks up whatever API instance it holds at that moment.
     */
    private val masterAPIForB2B: ApiB2B
        get() = NetworkController.getInstance().b2BApi

    private fun getMasterAPIForB2B(
        cacheDir: File? = cacheDirectory,
        interceptor: NetworkController.CacheInterceptor? = cacheInterceptor,
        fileName: String? = null
    ): ApiB2B {
        return NetworkController.getInstance().b2BApi
    }


    fun getLocations(
        inviteeId: Int,
        handler: Handler
    ) {
        // The Retrofit-style execute() below blocks, so the work runs on a fresh thread and only
        // the Handler's looper sees the result.
        Thread(Runnable {
            val failedMessage = "Failed to download locations list"
            // The bundle is attached before the try so the success and failure paths both write
            // into the same data bundle of this one message.
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle
            try {
                val editionPreferenceManager = appPreferences.editionPreferences
                val response =
                    masterAPIForB2B.getMeetingLocations(
                        editionPreferenceManager.token,
                        editionPreferenceManager.editionId, inviteeId
                    ).execute()

                // Any exception raised while validating lands in the catch below, which turns it
                // into a status code and message.
                ServiceValidationUtil.validateDownloadResponse(response, failedMessage)
                // A null body makes the !! throw, and that exception is reported through the same
                // catch path as a failed request.
                val meetingLocationsResponse: BaseResponse<List<MeetingLocation>> = response.body()!!
                // An empty or missing list counts as a failure with HTTP 500, so receivers never
                // get a successful message with no locations.
                if (meetingLocationsResponse.data.isNullOrEmpty())
                    throw WebServiceException(failedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)

                val meetingLocations = meetingLocationsResponse.data ?: Collections.emptyList()
                val locations = meetingLocations.map {
                    // Each row uses the nested location's id and name positionally, with the
                    // trailing true passed for every row.
                    MasterData(it.location.locationId, it.location.locationName, true)
                }
                // The receiver must check "SUCCESS" in the bundle first; when it is absent,
                // msg.obj stays unset and msg.what plus "MESSAGE" describe the error.
                msg.obj = locations
                bundle.putBoolean("SUCCESS", true)
            } catch (e: java.lang.Exception) {
                // Every Exception, whether from the network, validation, the !! or the empty-data
                // check, is normalised here, with HTTP 500 passed as the fallback status.
                val downloadException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        failedMessage,
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                msg.what = downloadException.statusCode
                bundle.putString("MESSAGE", downloadException.message)
            }

            // Sent after either branch, so any caught exception still produces exactly one reply
            // to the handler.
            handler.sendMessage(msg)
        }).start()
    }

    fun getAllLocations(
        inviteeId: Int,
        handler: Handler
    ) {
        Thread(Runnable {
            val failedMessage = "Failed to download locations list"
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle
            try {
                val editionPreferenceManager = appPreferences.editionPreferences
                val response =
                    masterAPIForB2B.getMeetingAllLocations(
                        editionPreferenceManager.token,
                        editionPreferenceManager.editionId, inviteeId
                    )
                        .execute()

                ServiceValidationUtil.validateDownloadResponse(response, failedMessage)
                val meetingLocationsResponse: BaseResponse<List<MeetingAllLocation>> = response.body()!!
                if (meetingLocationsResponse.data.isNullOrEmpty())
                    throw WebServiceException(failedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)

                val meetingLocations = meetingLocationsResponse.data ?: Collections.emptyList()
                // Builds a two-level tree. For example, location 5 with sub-locations 11 and 12
                // becomes one parent row with parentLocationId 5, whose children are rows with
                // subLocationId 11 and 12, each also carrying parentLocationId 5 and its
                // organisation id.
                val locations = meetingLocations.map {
                    val subLocationsList: ArrayList<MasterData> = ArrayList<MasterData>()
                    // The map result is discarded; it is used only to fill subLocationsList, which
                    // becomes the parent's children.
                    it.subLocations.map { subLocation ->
                        subLocationsList.add(
                            MasterData(
                                subLocationId = subLocation.subLocationId,
                                parentLocationId = it.locationId,
                                value = subLocation.subLocationName,
                                isShowArrow = true,
                                dbOrganisationId = subLocation.organisationId
                            )
                        )
                    }
                    // The parent row is built with named arguments and sets no subLocationId, so a
                    // selected parent is identified by parentLocationId alone.
                    MasterData(
                        parentLocationId = it.locationId,
                        value = it.locationName,
                        isShowArrow = true,
                        children = subLocationsList
                    )
                }
                msg.obj = locations
                bundle.putBoolean("SUCCESS", true)
            } catch (e: java.lang.Exception) {
                val downloadException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        failedMessage,
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                msg.what = downloadException.statusCode
                bundle.putString("MESSAGE", downloadException.message)
            }

            handler.sendMessage(msg)
        }).start()
    }

    fun getSubLocations(
        inviteeId: Int,
        locationId: Int,
        handler: Handler
    ) {
        Thread(Runnable {
            val failedMessage = "Failed to download locations list"
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle
            try {
                val editionPreferenceManager = appPreferences.editionPreferences
                // The sub-location endpoint takes locationId before inviteeId, unlike the duration
                // call, which also sends locationId first.
                val response =
                    masterAPIForB2B.getMeetingSubLocations(
                        editionPreferenceManager.token,
                        editionPreferenceManager.editionId, locationId, inviteeId
                    ).execute()

                ServiceValidationUtil.validateDownloadResponse(response, failedMessage)
                val meetingLocationsResponse: BaseResponse<List<SubLocation>> = response.body()!!
                if (meetingLocationsResponse.data.isNullOrEmpty())
                    throw WebServiceException(failedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)

                val meetingLocations = meetingLocationsResponse.data ?: Collections.emptyList()
                val locations = meetingLocations.map {
                    var value = it.subLocationName
                    // The display name is reformatted by pascalCaseWithFirstCapitalAndSpace, while
                    // the id stays the raw subLocationId.
                    value = pascalCaseWithFirstCapitalAndSpace(value)
                    MasterData(it.subLocationId, value, true)
                }
                msg.obj = locations
                bundle.putBoolean("SUCCESS", true)
            } catch (e: java.lang.Exception) {
                val downloadException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        failedMessage,
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                msg.what = downloadException.statusCode
                bundle.putString("MESSAGE", downloadException.message)
            }

            handler.sendMessage(msg)
        }).start()
    }


    /**
     * convertDateTo picks the zone used for the displayed date; any value other than 0 or 1
     * formats the date without zone conversion.
     */
    fun getDates(
        convertDateTo: Int = 0,
        locationId: Int,
        handler: Handler
    ) {
        Thread(Runnable {
            val failedMessage = "Failed to download locations list"
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle
            try {
                // Output is an abbreviated weekday, a two-digit day, an abbreviated month and a
                // four-digit year. Input is the server timestamp with six fractional digits and a
                // literal Z.
                val format = "E, dd MMM yyyy"
                val fromFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"

                val editionPreferenceManager = appPreferences.editionPreferences
                // Uses the stored selected zone, falling back to the device's current zone both as
                // the preference default and when the lookup returns null.
                val timezoneId = appPreferences.getString(
                    "selected_time_zone",
                    DateTimeUtil.getInstance().currentTimeZone
                )
                    ?: DateTimeUtil.getInstance().currentTimeZone
                // The event zone falls back to DateTimeUtil's dubaiTimeZone in the same two ways.
                val eventTimeZone = appPreferences.getString(
                    "event_time_zone",
                    DateTimeUtil.getInstance().dubaiTimeZone
                )
                    ?: DateTimeUtil.getInstance().dubaiTimeZone

                val response =
                    masterAPIForB2B.getMeetingDates(
                        editionPreferenceManager.token,
                        editionPreferenceManager.editionId,
                        locationId
                    ).execute()

                ServiceValidationUtil.validateDownloadResponse(response, failedMessage)
                val meetingDatesResponse: BaseResponse<List<String>> = response.body()!!
                if (meetingDatesResponse.data.isNullOrEmpty())
                    throw WebServiceException(failedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)

                val meetingDates = meetingDatesResponse.data ?: Collections.emptyList()
                Log.d("Meeting_Dates", "getDates: " + timezoneId)
                val dates = meetingDates.map { it ->
                    val date = when (convertDateTo) {
                        // Default == 0, Dubai == 1, And Selected == -1
                        -1 -> {
                            DateTimeUtil.getInstance()
                                .getMeetingDatesAsStringUsingWithOutUTCConversion(
                                    it,
                                    fromFormat,
                                    format
                                )
                        }

                        // Case 0 converts from UTC into the selected zone read above (timezoneId),
                        // not the device zone.
                        0 -> {
                            DateTimeUtil.getInstance()
                                .getMeetingDatesAsStringUsingUTCConversion(
                                    it,
                                    fromFormat,
                                    format,
                                    timezoneId
                                )
                        }

                        // Case 1 converts into the event zone.
                        1 -> {
                            DateTimeUtil.getInstance()
                                .getMeetingDatesAsStringUsingUTCConversion(
                                    it,
                                    fromFormat,
                                    format,
                                    eventTimeZone
                                )
                        }

                        else -> {
                            DateTimeUtil.getInstance()
                                .getMeetingDatesAsStringUsingWithOutUTCConversion(
                                    it,
                                    fromFormat,
                                    format
                                )
                        }
                    }
                    // The unconverted form is kept for every entry as the fourth MasterData
                    // argument, so the UI shows the converted value while still holding the
                    // server's own day; with convertDateTo -1 both strings are equal.
                    var date1 = DateTimeUtil.getInstance()
                        .getMeetingDatesAsStringUsingWithOutUTCConversion(it, fromFormat, format)
                    // Every date row gets id 0, so rows can only be told apart by their strings.
                    MasterData(0, date, true, date1)

                }
                msg.obj = dates

                bundle.putBoolean("SUCCESS", true)
            } catch (e: java.lang.Exception) {
                val downloadException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        failedMessage,
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                msg.what = downloadException.statusCode
                bundle.putString("MESSAGE", downloadException.message)
                // Unlike the location methods, this one also prints the stack trace before
                // replying.
                e.printStackTrace()
            }

            handler.sendMessage(msg)
        }).start()
    }

    fun getDurations(
        locationId: Int,
        inviteeId: Int,
        handler: Handler
    ) {
        Thread(Runnable {
            val failedMessage = "Failed to download durations"
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle
            try {
                val editionPreferenceManager = appPreferences.editionPreferences
                val response =
                    masterAPIForB2B.getMeetingDurations(
                        editionPreferenceManager.token,
                        editionPreferenceManager.editionId, locationId, inviteeId
                    ).execute()

                ServiceValidationUtil.validateDownloadResponse(response, failedMessage)
                val meetingDurationsResponse: BaseResponse<List<String>> = response.body()!!
                if (meetingDurationsResponse.data.isNullOrEmpty())
                    throw WebServiceException(failedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)

                val meetingDurations = meetingDurationsResponse.data ?: Collections.emptyList()
                val durations = meetingDurations.map {
                    // The server sends durations as strings; each one gets a space and the
                    // localised "mins" resource appended, so "30" becomes "30" followed by that
                    // resource text.
                    MasterData(0, "$it ${dataManager.getStringRes(R.string.mins)}", true)
                }
                msg.obj = durations
                bundle.putBoolean("SUCCESS", true)
            } catch (e: java.lang.Exception) {
                val downloadException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        failedMessage,
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                msg.what = downloadException.statusCode
                bundle.putString("MESSAGE", downloadException.message)
                e.printStackTrace()
            }

            handler.sendMessage(msg)
        }).start()
    }

    fun getMeetingSlots(
        locationId: Int,
        subLocationId: Int,
        date: String,
        timeDuration: String,
        inviteeId: Int,
        handler: Handler
    ) {
        Thread(Runnable {
            // This message is the fallback text both when the server gives no message of its own
            // and in the generic catch path.
            val failedMessage = "No Meetings Slots Available!"
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle
            try {
                val format = "hh:mm aa"
                // Slot times are parsed as a "yyyy-MM-dd HH:mm:ss" string treated as UTC and shown
                // in twelve-hour form with an AM/PM marker.
                val fromFormat = "yyyy-MM-dd HH:mm:ss"

                val editionPreferenceManager = appPreferences.editionPreferences
                val timezoneId = appPreferences.getString(
                    "selected_time_zone",
                    DateTimeUtil.getInstance().currentTimeZone
                )
                // The invitee id is sent as a string here, while the other endpoints take it as an
                // Int; date and timeDuration are passed through unchanged.
                val response =
                    masterAPIForB2B.getMeetingSlots(
                        editionPreferenceManager.token,
                        editionPreferenceManager.editionId, locationId, subLocationId, date,
                        timeDuration, inviteeId.toString()
                    ).execute()

                ServiceValidationUtil.validateDownloadResponse(response, failedMessage)
                val meetingSlotsResponse: BaseResponse<List<TimeSlots>> = response.body()!!
                // On empty data the server's own msg and code are used when msg is non-empty, so
                // its explanation can reach the UI instead of the generic text; the exception then
                // passes through the catch like any other.
                if (meetingSlotsResponse.data.isNullOrEmpty())
                    throw WebServiceException(
                        if (meetingSlotsResponse.msg.isEmpty()) failedMessage else meetingSlotsResponse.msg,
                        meetingSlotsResponse.code
                    )

                val meetingSlots = meetingSlotsResponse.data ?: Collections.emptyList()
                // Each TimeSlots object is changed in place and the same list is posted, so the UI
                // fields exist only on lists that came through this method.
                meetingSlots.forEach { timeSlots ->
                    val startsForUi =
                        DateTimeUtil.getInstance()
                            .getMeetingSlotsFromUTC(
                                "${timeSlots.date} ${timeSlots.starts}",
                                fromFormat,
                                format,
                                timezoneId
                            )


                    val endsForUi =
                        DateTimeUtil.getInstance()
                            .getMeetingSlotsFromUTC(
                                "${timeSlots.date} ${timeSlots.ends}",
                                fromFormat,
                                format,
                                timezoneId
                            )

                    // This is a plain string comparison with the requested date. When the
                    // converted slot belongs to another day, that day is shown in parentheses on a
                    // second line; otherwise only the "start - end" form is used.
                    timeSlots.timeStringWithDateForUi = if (date == timeSlots.date)
                        String.format(
                            Locale.ENGLISH,
                            "%s - %s",
                            startsForUi,
                            endsForUi
                        )
                    else
                        String.format(
                            Locale.ENGLISH,
                            "%s - %s\n(%s)",
                            startsForUi,
                            endsForUi,
                            DateTimeUtil.getInstance()
                                .getMeetingSlotsFromUTC(
                                    timeSlots.date,
                                    "yyyy-MM-dd",
                                    "yyyy-MM-dd",
                                    timezoneId
                                )
                        )
                    // The converted start and end are also stored separately for callers that need
                    // them without the combined label.
                    timeSlots.startsForUI = startsForUi
                    timeSlots.endsForUI = endsForUi
                }
                msg.obj = meetingSlots
                bundle.putBoolean("SUCCESS", true)
                // Logs the annotated slots through the getString extension for checking the zone
                // conversion.
                Log.d(
                    "DATE_CONVERSION",
                    "getMeetingSlots: ${meetingSlots.getString()}"
                )
            } catch (e: java.lang.Exception) {
                val downloadException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        failedMessage,
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                msg.what = downloadException.statusCode
                bundle.putString("MESSAGE", downloadException.message)
                e.printStackTrace()
            }

            handler.sendMessage(msg)
        }).start()
    }

    fun getTimeZones(handler: Handler) {
        Thread(Runnable {
            val failedMessage = "Failed to download TimeZones"
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            // setData is the same as the msg.data assignment used in the other methods.
            msg.setData(bundle)
            try {
                val editionPreferenceManager = appPreferences.editionPreferences
                // Only the token is sent; time zones are not tied to an edition or invitee.
                val response =
                    getMasterAPIForB2B(fileName = "time_zones").getTimeZones(
                        editionPreferenceManager.token,
                    ).execute()

                ServiceValidationUtil.validateDownloadResponse(response, failedMessage)
                val timeZoneResponse: BaseResponse<List<TimeZone>> = response.body()!!
                if (timeZoneResponse.data.isNullOrEmpty())
                    throw WebServiceException(failedMessage, HttpURLConnection.HTTP_INTERNAL_ERROR)

                val timeZone = timeZoneResponse.data ?: Collections.emptyList()
                // The list is sorted by zone name first and then re-sorted with
                // MasterValueCompare. Collections.sort is stable, so rows that the comparator
                // treats as equal keep their alphabetical order from the first sort.
                val locations = timeZone.sortedBy { it.timeZone }.map {
                    MasterData(0, it.timeZone, true)
                }
                // This sorts the list in place before it is posted, so the receiver gets the
                // comparator's order.
                Collections.sort(locations, MasterData.MasterValueCompare())
                msg.obj = locations
                bundle.putBoolean("SUCCESS", true)
            } catch (e: java.lang.Exception) {
                val downloadException =
                    ServiceValidationUtil.validateDownloadException(
                        e,
                        failedMessage,
                        HttpURLConnection.HTTP_INTERNAL_ERROR
                    )
                // Time zone failures use the same reply shape as the other methods: the status in
                // msg.what and the text under "MESSAGE".
                msg.what = downloadException.statusCode
                bundle.putString("MESSAGE", downloadException.message)
            }

            handler.sendMessage(msg)
        }).start()
    }

}
