@file:JvmMultifileClass
@file:JvmName("KTXKt")

package com.dalnobex.event.utils

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// The time-zone conversions that DateTimeUtil calls; the other date helpers stay in KTX.kt.

fun Date.convertFromDubaiToUtcToSelectedTimeZone(timeZone: String): Date {
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    sdf.setTimeZone(TimeZone.getTimeZone("Asia/Dubai"))

    val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    sdf1.setTimeZone(TimeZone.getTimeZone(timeZone))

    // Parses without a time zone, i.e. in the device's default zone
    val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    var myDate = Date()
    try {
        // This round trip drops milliseconds but keeps the instant.
        val utcDate = sdf.parse(sdf.format(this))!!
        val convertedTimeString: String = sdf1.format(utcDate)

        // The result's device-local wall-clock time equals the wall-clock time in timeZone. For
        // example, 12:00 UTC with "Asia/Tokyo" reads 21:00 on the device.
        val myDate: Date = outputFormat.parse(convertedTimeString)!!
        return myDate
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return myDate
}


/**
 * Example with the device at UTC: 10:00 local is read as 10:00 Dubai (06:00 UTC), then shown as
 * 11:30 for "Asia/Kolkata" and returned as 11:30 local. An unknown zone ID falls back to GMT.
 */
fun Date.convertToRequiredTimeZone(requiredTimZone: String?): Date {
    val currentTime = this
    val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(currentTime)
    Log.d("TAG", "dateString: $dateString")
    Log.d("TAG", "currentTime: $currentTime")
    // Reads the local wall-clock time as Dubai time
    val dubiaSdf =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    dubiaSdf.timeZone = TimeZone.getTimeZone("Asia/Dubai")
    val dubaiDate = dubiaSdf.parse(dateString)
    Log.d("TAG", "dubaiDate: $dubaiDate")
    val sdfCurrentDate = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss",
        Locale.ENGLISH
    )
    sdfCurrentDate.timeZone =
        TimeZone.getTimeZone("Asia/Dubai")

    Log.d("TAG", "myDate: $currentTime")
    Log.d("TAG", "myDateFormatted: $dubaiDate")
    val pstSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    pstSdf.timeZone = TimeZone.getTimeZone("UTC")
    val pstTime = pstSdf.format(dubaiDate)
    println("PST time : $pstTime")

    // Formats the instant as wall-clock time of the required zone
    val gstSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    gstSdf.timeZone = TimeZone.getTimeZone(requiredTimZone ?: "GMT")
    val gstTime = gstSdf.format(dubaiDate)
    println("GST time : $gstTime")
    var gstDate: Date = Date()
    // Reads that wall-clock time back in the device's default zone
    try {
        val currentSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        println("GST time232 : " + currentSdf.parse(gstTime))
        gstDate = currentSdf.parse(gstTime)!!
    } catch (e: ParseException) {
        throw RuntimeException(e)
    }
    return gstDate
}
