/*
 * Looks up, inserts and removes events in the device calendar through the given activity's content
 * resolver, and reports insertions and removals through an optional callback. The three lookup
 * methods share one query: events whose title starts with the object's title, that start at or
 * after its start instant, end at or before its end instant, and are not flagged deleted. Each
 * lookup checks READ_CALENDAR first and quietly gives up without it, and rows it finds are removed
 * one at a time through deleteEvent. Inserting runs on a worker thread behind a progress dialog
 * and adds a five-minute alert reminder.
 */
package com.dalnobex.event.utils

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.CalendarContract
import android.util.Log
import androidx.core.app.ActivityCompat
import com.dalnobex.event.R
import com.dalnobex.event.ui.base.BaseActivity
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The activity supplies the content resolver, the progress dialog and the UI thread; the callback
 * may be null, in which case added and removed calls are skipped.
 */
class AddToDeviceCalendar(private val activity: BaseActivity, private val deviceCalendarEvent: DeviceCalendarEvent?) {


    /**
     * added runs on the UI thread once an insert yields a positive event ID; removed runs on the
     * deleting thread for each delete that removes exactly one row.
     */
    interface DeviceCalendarEvent {
        fun added();
        fun removed();
    }

    /**
     * With delete true (the default) this removes every matching event, as deleteCalendarEvent
     * does; with delete false it only runs the query and changes nothing. Any exception, including
     * a missing _id column, is printed and swallowed.
     */
    fun eventCalendarExist(context: Context, calendarObj: CalendarObj, delete:Boolean = true) {


        try {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val startMillis: Long = getStartDay(calendarObj.startDate)
            val endMillis: Long = getEndDay(calendarObj.endDate)

            val projection = arrayOf(
                CalendarContract.Events._ID,
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DELETED
            )

            val title: String = calendarObj.title

            // The title is bound as a LIKE argument with a trailing %, so it is a prefix match:
            // Expo matches Expo Night, and % or _ inside the title act as wildcards. The time
            // bounds keep only events lying wholly inside the object's range.
            val selection =
                "( (" + "title" + " LIKE ?) AND " + "(" + "dtstart" + " >= '" + startMillis + "' AND " + "dtend" + " <= '" + endMillis + "')" + " AND ( " + "deleted" + " != 1 ) )"


            val fetch: Cursor? = activity.getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                arrayOf("$title%"),
                null
            )

            try {
            if (fetch != null) {
                if (fetch.moveToFirst()) {
                    while (!fetch.isAfterLast) {
                        if(delete) {
                            deleteEvent(fetch.getLong(fetch.getColumnIndexOrThrow("_id")))
                        }

                        fetch.moveToNext()
                    }
                }
            }

            } finally {
                // Closing in finally releases the cursor even when a deletion throws; the outer
                // catch then prints the exception.
                fetch?.close()
            }
        }

        catch (e : Exception){
            e.printStackTrace()
        }


    }


    /**
     * Each matching row triggers its own deleteEvent, so removed may fire several times for one
     * call.
     */
    fun deleteCalendarEvent(context: Context, calendarObj: CalendarObj) {

        try {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            val startMillis: Long = getStartDay(calendarObj.startDate)
            val endMillis: Long = getEndDay(calendarObj.endDate)

            val projection = arrayOf(
                CalendarContract.Events._ID,
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DELETED
            )

            val title: String = calendarObj.title

            val selection =
                "( (" + "title" + " LIKE ?) AND " + "(" + "dtstart" + " >= '" + startMillis + "' AND " + "dtend" + " <= '" + endMillis + "')" + " AND ( " + "deleted" + " != 1 ) )"


            val fetch: Cursor? = activity.getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                arrayOf("$title%"),
                null
            )

            try {
            if (fetch != null) {
                if (fetch.moveToFirst()) {
                    while (!fetch.isAfterLast) {
                        deleteEvent(fetch.getLong(fetch.getColumnIndexOrThrow("_id")))
                        fetch.moveToNext()
                    }
                }
            }
            } finally {
                fetch?.close()
            }
        }

        catch (e : Exception){
            e.printStackTrace()
        }


    }

    /**
     * True when at least one event matches the shared query; false when READ_CALENDAR is missing,
     * the resolver returns no cursor, or the query throws.
     */
    fun isEventExist(calendarObj: CalendarObj): Boolean {

       var isExist : Boolean = false
        try {
            if (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_CALENDAR
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            val startMillis: Long = getStartDay(calendarObj.startDate)
            val endMillis: Long = getEndDay(calendarObj.endDate)
            val projection = arrayOf(
                CalendarContract.Events._ID,
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DELETED
            )

            val title: String = calendarObj.title

            val selection =
                "( (" + "title" + " LIKE ?) AND " + "(" + "dtstart" + " >= '" + startMillis + "' AND " + "dtend" + " <= '" + endMillis + "')" + " AND ( " + "deleted" + " != 1 ) )"


            val fetch: Cursor? = activity.getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                selection,
                arrayOf("$title%"),
                null
            )

            if (fetch != null) {
                isExist = fetch.moveToFirst()
                fetch.close()

            }
        }

        catch (e : Exception){
            e.printStackTrace()
        }



        return isExist
    }


    /**
     * The dialog is shown on the calling thread, the inserts run on a new thread, and the dialog
     * and callback go back through runOnUiThread.
     */
    fun addEventToCalender(calendarObj: CalendarObj) {
        activity.showProgressDialog(R.string.adding_event)
        Thread {
            try {
                val contentValues = ContentValues()
                // The event goes to the first writable calendar, preferring the primary one.
                contentValues.put(CalendarContract.Events.CALENDAR_ID, writableCalendarId())
                contentValues.put(CalendarContract.Events.TITLE, calendarObj.title)
                contentValues.put(CalendarContract.Events.DESCRIPTION, calendarObj.title)
                contentValues.put(CalendarContract.Events.EVENT_LOCATION, calendarObj.eventLocation)
                val timeZone = Calendar.getInstance().timeZone
                // Stores the default zone's ID.
                contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
                contentValues.put(CalendarContract.Events.DTSTART, getStartDay(calendarObj.startDate))
                contentValues.put(CalendarContract.Events.DTEND, getEndDay(calendarObj.endDate))
                contentValues.put(CalendarContract.Events.HAS_ALARM, 1)
                val uri = activity.contentResolver.insert(CalendarContract.Events.CONTENT_URI, contentValues)
                if (uri == null) {
                    // A null URI means no row was inserted; throwing sends control to the catch,
                    // which hides the dialog without calling added.
                    throw NullPointerException("Event Uri is null")
                }
                val lastPathSegment = uri.lastPathSegment
                // The new row's ID is the URI's last segment, for example 42 from a URI ending in
                // /42; a missing or empty segment gives 0, and a non-numeric one throws into the
                // catch.
                val eventId = if (lastPathSegment == null || lastPathSegment.isEmpty()) 0L else lastPathSegment.toLong()
                // This is posted before the reminder insert, so a failure there only leads to a
                // second hide request, after added has already run.
                activity.runOnUiThread {
                    if (eventId > 0) {
                        deviceCalendarEvent?.added()
                    }
                    activity.hideProgressDialog()
                }
                val values = ContentValues()
                values.put(CalendarContract.Reminders.EVENT_ID, eventId)
                // The reminder alerts five minutes before the event starts, matching the HAS_ALARM
                // flag set on the event.
                values.put(CalendarContract.Reminders.MINUTES, 5)
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                activity.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
            } catch (e: Exception) {
                // Any failure ends here with only the dialog hidden; the exception is not logged
                // and added is not called.
                activity.runOnUiThread{activity.hideProgressDialog()}
            }
        }.start()
    }

    /**
     * Returns the first calendar at contributor access or above, with primary calendars sorted
     * first; falls back to ID 1 when the query gives no cursor or no rows. cursor.use closes the
     * cursor on both paths.
     */
    private fun writableCalendarId(): Long {
        val cursor = activity.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= " + CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR,
            null,
            CalendarContract.Calendars.IS_PRIMARY + " DESC"
        ) ?: return 1L
        cursor.use { return if (it.moveToFirst()) it.getLong(0) else 1L }
    }

    /**
     * Returns the epoch milliseconds the Date already holds; the English locale and default zone
     * shape the Calendar but not this instant.
     */
    private fun getStartDay(startDay: Date): Long {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.time = startDay
        return calendar.timeInMillis
    }

    /**
     * Calculates the end day
     *
     * @param endDay the end day
     * @return the end day in millis
     */
    private fun getEndDay(endDay: Date): Long {
        // Same conversion as getStartDay: the result equals the Date's own millisecond value.
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.time = endDay
        return calendar.timeInMillis
    }


    /**
     * Deletes one event by its ID URI and reports removed only when exactly one row went, so an
     * unknown ID calls nothing. It runs on whatever thread called it.
     */
    private fun deleteEvent(eventId : Long) {
        Log.d("Delete","DeleteCalled")
        val contentResolver = activity.contentResolver
        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        val rows = contentResolver.delete(deleteUri, null, null)
        if (rows == 1) {
            deviceCalendarEvent?.removed()
        }
    }
}
