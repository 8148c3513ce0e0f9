/*
 * Shows a guide screen for the current edition inside a fragment: title, description, date and
 * time, address, phone, website, email and a feedback entry, all read from the shared mAppEdition
 * and tinted with mPrimaryColor. initView finds the views, and onApplyThemeAndFetchData then runs
 * each bind step, most of which post their work to their own view. The date card can add the
 * edition to the device calendar: a click checks for an existing matching event, asks for calendar
 * permissions with request code 11 if needed, and inserts the event and a reminder on a background
 * thread. The bottom bar follows the app bar's collapse state, and its last state is saved and
 * restored across recreation and stop/resume.
 */
package com.dalnobex.event.ui.guide

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.dalnobex.event.R
import com.dalnobex.event.api.ApiServiceUtil
import com.dalnobex.event.custom.CardEventInfoView
import com.dalnobex.event.custom.ExpandableTextView
import com.dalnobex.event.ui.base.AppConstants
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.enotes.EnotesActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.utils.AppBarStateChangedListener
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.event.utils.NetworkUtil
import com.dalnobex.event.utils.PermissionUtil
import com.dalnobex.event.utils.PhoneUtils
import com.dalnobex.event.utils.ViewUtils
import com.dalnobex.event.utils.gone
import com.dalnobex.event.utils.hasHtmlTags
import com.dalnobex.event.utils.loadImageAsBitmap
import com.dalnobex.event.utils.show
import com.rd.utils.DensityUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic

/**
 * A fragment despite the name; the host is expected to be a HomePageActivity for the app bar
 * listener and tab selection.
 */
class EventGuideActivity : BaseFragment() {
    private lateinit var layoutDescription: ViewGroup
    private lateinit var textEventTitle: TextView
    private lateinit var imgLogo: ImageView
    private lateinit var layoutWebsite: CardEventInfoView
    private lateinit var layoutContact: CardEventInfoView
    private lateinit var layoutMail: CardEventInfoView
    private lateinit var layoutFeedback: CardEventInfoView
    private lateinit var layoutDateTime: CardEventInfoView
    private lateinit var layoutLocation: CardEventInfoView
    /**
     * Set by onBindDescription and used both as the calendar event title and as the prefix for the
     * duplicate-event lookup.
     */
    private var eventTitle: String? = null
    /**
     * Built by onBindLocation as "line1, line2" and written into the calendar event's location.
     */
    private var eventLocation: String? = null
    private lateinit var expandableTextView: ExpandableTextView
    /**
     * The description view's maxLines, captured just before the first expand so the collapsed line
     * count is known.
     */
    private var maxLines: Int = 0
    /**
     * Holds only a time of day: onBindDateTime parses strings with the pattern "hh:mm:ss aa", so
     * the date part is the SimpleDateFormat default epoch day.
     */
    var eventStartDate: Date? = null
    var eventEndDate: Date? = null
    /**
     * Read back from the saved bundle and refreshed in onStop; onResume uses it to choose between
     * hiding and showing the bottom bar.
     */
    var isBottomBarHidden = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_event_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "$savedInstanceState")
        // State is restored before initView, so the flag is in place before onResume applies it.
        if (savedInstanceState != null) {
            restorePreviousStates(savedInstanceState)
        }
        initView()
    }

    /**
     * Every lateinit view field is assigned here before onApplyThemeAndFetchData runs, because the
     * bind steps dereference them immediately.
     */
    private fun initView() {
        imgLogo = requireView().findViewById(R.id.imgBackDrop)
        layoutDescription = requireView().findViewById(R.id.layout_description_container)
        textEventTitle = requireView().findViewById(R.id.text_event_title)
        expandableTextView = requireView().findViewById(R.id.text_description)
        layoutDateTime = requireView().findViewById(R.id.layout_date_time)
        layoutLocation = requireView().findViewById(R.id.layout_location)
        layoutWebsite = requireView().findViewById(R.id.layout_website)
        layoutContact = requireView().findViewById(R.id.layout_contact)
        layoutMail = requireView().findViewById(R.id.layout_mail)
        layoutFeedback = requireView().findViewById(R.id.layout_feedback)
        onApplyThemeAndFetchData()

        //Listener to anticipate eventguide is expanded or collapsed and respective
        //Expanded: Bottom Bar gets visible
        //Collapsed: Bottom Bar gets invisible
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.appbar)
        // EXPANDED shows the bottom bar and COLLAPSED hides it; any other state (mid-scroll)
        // leaves it unchanged. The cast assumes the host is a HomePageActivity.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangedListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                Log.d("TEST", state.name)
                when (state) {
                    State.EXPANDED -> {
                        (baseActivity as HomePageActivity).showBottomBar()
                    }
                    State.COLLAPSED -> {
                        (baseActivity as HomePageActivity).hideBottomBar()
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Order matters only in that maxLines is read before expand() changes it; the bind steps after
     * it are independent and each posts its own UI work.
     */
    private fun onApplyThemeAndFetchData() {
        createThemedToolbar(requireView().findViewById(R.id.toolbar),requireView().findViewById(R.id.toolbar_title),true,
            getString(R.string.event_guide)
        )
        // The logo path is turned into a full URL by ApiServiceUtil and loaded straight into the
        // collapsing header image.
        val themedLogoUrl = ApiServiceUtil.makeUrl(appPreferenceManager, mAppEdition.logo)
        Log.d(TAG, "onApplyThemeAndFetchData: $themedLogoUrl")
        loadImageAsBitmap(baseActivity, themedLogoUrl,imgLogo)
        this@EventGuideActivity.maxLines = this@EventGuideActivity.expandableTextView.maxLines
        this@EventGuideActivity.expandableTextView.expand()
        onBindDescription()
        onBindDateTime()
        onBindLocation()
        initContact()
        initWebsite()
        initMail()
        initFeedback()
    }

    /**
     * Toggles the description between its expanded and collapsed forms.
     */
    private fun onClickShowMore() {
        if (expandableTextView.isExpanded) {
            expandableTextView.collapse()
        } else {
            expandableTextView.expand()
        }
    }


    /**
     * Runs inside post so the text is set once the description container is ready; the title is
     * always set, while the description text is shown only when the edition has one.
     */
    @SuppressLint("SetTextI18n")
    private fun onBindDescription() {
        layoutDescription.post {
            textEventTitle.text = mAppEdition.event?.fullName
            Log.d(TAG, "EvenntTitle: ${mAppEdition.event?.fullName}")
            mAppEdition.edition?.description?.let {
                expandableTextView.show()
                // HTML descriptions are rendered through ViewUtils.fromHtml and plain ones are set
                // as is, so tags never appear as literal text.
                expandableTextView.text = if (it.hasHtmlTags()) {
                    ViewUtils.fromHtml(it)
                } else {
                    it
                }
            }

            layoutDescription.visibility = View.VISIBLE
            // Assigned inside the posted block, so eventTitle stays null until that block has run.
            eventTitle = mAppEdition.event?.fullName
        }
    }


    /**
     * Fills the date card: the title shows the month range and year, and the subtitle shows the
     * start and end times. When both times parse, it also shows the duration and wires the
     * add-to-calendar action.
     */
    @SuppressLint("SetTextI18n")
    private fun onBindDateTime() {
        layoutDateTime.post {
            val edition = mAppEdition.edition

            layoutDateTime.iconColor = mPrimaryColor

            //show event startMOnth and endMonth
            layoutDateTime.setTitle("${edition?.startDateMonth} - ${edition?.endDateMonth}, ${edition?.endYear}")

            Log.d("EventDateServer",edition?.start.toString())
            Log.d("EventDateServer",edition?.end.toString())

            // Inside apply, start and end are the edition's own Date fields, while eventStartDate
            // and eventEndDate are this fragment's properties.
            edition?.apply {
                // The format and the strings from DateTimeUtil use the same pattern, so parse
                // recovers only the time of day and drops the calendar date.
                val sdf = SimpleDateFormat("hh:mm:ss aa", Locale.ENGLISH)
                val d = DateTimeUtil.getInstance().getServiceDateAsString(start,"hh:mm:ss aa",false)
                val d2 = DateTimeUtil.getInstance().getServiceDateAsString(end,"hh:mm:ss aa",false)
                val time1 = d2
                val time2 = d
                // The end string is parsed into a local and copied into the property, so the
                // smart-cast null check below can use the local directly.
                eventStartDate = sdf.parse(time2)
                val eventEndDate = sdf.parse(time1)
                this@EventGuideActivity.eventEndDate = eventEndDate
                if (eventStartDate != null && eventEndDate != null) {
                    // Example: a start at 09:00:00 AM and an end at 05:30:00 PM give 30,600,000
                    // ms. If the end time of day is earlier than the start, the difference is
                    // negative.
                    val difference = eventEndDate.time - eventStartDate!!.time
                    // Whole hours: 30,600,000 / 3,600,000 = 8. This is the only figure shown on
                    // the card, labelled with the hr string.
                    val days = (difference / (1000 * 60 * 60)).toInt()
                    // Minutes past the hour: 30,600,000 / 60,000 = 510, and 510 % 60 = 30. It is
                    // logged with the hours as "8:30" but not displayed.
                    val hours = (difference / (1000 * 60)).toInt() % 60

                    val diff = "$days" + ":" + "$hours"
                    Log.v("DataDiff", "" + diff)


                    layoutDateTime.setTime("$days ${getString(R.string.hr)}", mPrimaryColor)

                    // The label reads "added" in red when a matching calendar event already
                    // exists, and otherwise offers to add it in the theme color. Without
                    // READ_CALENDAR the lookup returns false, so the add label is shown.
                    if (eventCalendarExist(requireContext(), start, end)) layoutDateTime.setAddToCalendar(
                        getString(R.string.added_to_device_calendar),
                        ContextCompat.getColor(requireContext(), R.color.md_red_500)
                    )
                    else layoutDateTime.setAddToCalendar(getString(R.string.add_to_device_calendar), mPrimaryColor)

                    // The existence check runs again at click time, so a second tap after a
                    // successful add does nothing.
                    layoutDateTime.txtAddToDeviceCalendar.setOnClickListener {
                        if (!eventCalendarExist(requireContext(), start, end)) validateCalendarPermission(
                            start,
                            end
                        )
                    }
                }

            }
            // Set outside apply, so the subtitle appears even when the edition is null, in which
            // case it reads "null - null".
            layoutDateTime.setSubTitle("${edition?.startTime} - ${edition?.endTime}")
        }
    }


    /**
     * Hides the location card when both address lines are null or empty. Otherwise it shows the
     * joined address and opens a map search for it on click.
     */
    private fun onBindLocation() {
        val address1 = mAppEdition.edition?.addressLine1
        val address2 = mAppEdition.edition?.addressLine2
        if (address1.isNullOrEmpty() && address2.isNullOrEmpty()) {
            layoutLocation.gone()
        } else {
            layoutLocation.post {
                val address = if (address2.isNullOrEmpty()) {
                    address1.orEmpty()
                } else {
                    "${address1.orEmpty()}, $address2"
                }
                layoutLocation.iconColor = mPrimaryColor
                layoutLocation.setTitle(address)
                eventLocation = address
                layoutLocation.setOnClickListener {
                    try {
                        // The address is URL-encoded into a geo: query with 0,0 coordinates, so
                        // the maps app searches by text rather than by position.
                        val gmmIntentUri = Uri.parse("geo:0,0?q=" + URLEncoder.encode(address, "UTF-8"))
                        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                        mapIntent.setPackage("com.google.android.apps.maps")
                        // The intent is pinned to one package; when no activity resolves, a toast
                        // is shown instead of starting an activity that would throw.
                        if (mapIntent.resolveActivity(requireContext().packageManager) != null) {
                            startActivity(mapIntent)
                        } else {
                            Toast.makeText(baseActivity, "Location is not available", Toast.LENGTH_SHORT)
                                .show()
                        }
                    } catch (e: UnsupportedEncodingException) {
                        // Encoding with the fixed "UTF-8" charset name is what this catch covers;
                        // on failure a localized error toast is shown.
                        e.printStackTrace()
                        showToastMessage(getString(R.string.failed_to_open_maps))
                    }
                }
            }
        }
    }

    private fun initContact() {
        val contact: String? = mAppEdition.edition?.editionManagerPhone?.let {
            // Adds a leading "+" when missing, e.g. "44123" becomes "+44123"; an empty string
            // stays empty and the card stays hidden.
            if (it.isNotEmpty() && !it.startsWith("+")) "+$it" else it
        }
        // The card becomes visible only when there is a number, and the dialer opens with a tel:
        // URI built from it.
        if (!contact.isNullOrEmpty()) {
            layoutContact.post {
                layoutContact.iconColor = mPrimaryColor
                layoutContact.setTitle(contact)
                layoutContact.setOnClickListener {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contact")))
                }
                layoutContact.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The website card appears only for a non-empty URL, which is opened through NetworkUtil with
     * the theme color on click.
     */
    private fun initWebsite() {
        val webUrl = mAppEdition.event?.website

        if (!webUrl.isNullOrEmpty()) {
            layoutWebsite.post {
                layoutWebsite.iconColor = mPrimaryColor
                layoutWebsite.setTitle(webUrl)
                layoutWebsite.setOnClickListener {
                    NetworkUtil.openChromeBrowser(
                        requireActivity(),
                        webUrl,
                        mPrimaryColor
                    )
                }
                layoutWebsite.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The mail card appears only for a non-empty address, and a click offers a chooser of apps
     * that handle a mailto: URI.
     */
    private fun initMail() {
        val mail = mAppEdition.edition?.editionManagerEmail
        if (!mail.isNullOrEmpty()) {
            layoutMail.post {
                layoutMail.iconColor = mPrimaryColor
                layoutMail.setTitle(mail)
                layoutMail.setOnClickListener {
                    val uri: Uri =
                        Uri.parse("mailto:$mail").buildUpon().build()
                    val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
                    // Exceptions from starting the chooser are caught and logged, so a tap never
                    // crashes the screen.
                    try {
                        startActivity(
                            Intent.createChooser(
                                emailIntent,
                                getString(R.string.send_email)
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.d(TAG, "initMail: ${Unit}")
                    }

                }
                layoutMail.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The feedback card is always active and navigates to EnotesActivity through the base
     * activity, with no data check.
     */
    private fun initFeedback() {
        layoutFeedback.iconColor = mPrimaryColor
        layoutFeedback.setOnClickListener {
            baseActivity.navigateTo(EnotesActivity::class.java)
        }
    }


    /**
     * Opens the system calendar insert screen with fixed text and an all-day, yearly-repeating
     * event from now to one hour later, only if some app resolves the intent.
     */
    fun addEvent() {
        val calIntent = Intent(Intent.ACTION_INSERT)
        calIntent.type = "vnd.android.cursor.item/event"
        val cal = Calendar.getInstance()
        val startTime = cal.timeInMillis
        // 60 * 60 * 1000 = 3,600,000 ms, so the end is one hour after the current time.
        val endTime = startTime + 60 * 60 * 1000
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
        calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
        calIntent.putExtra(CalendarContract.Events.TITLE, "My RMEvent")
        calIntent.putExtra(CalendarContract.Events.DESCRIPTION, "This is a sample description")
        calIntent.putExtra(
            CalendarContract.Events.EVENT_LOCATION,
            "My Guest House"
        )
        calIntent.putExtra(CalendarContract.Events.RRULE, "FREQ=YEARLY")
        if (calIntent.resolveActivity(baseActivity.packageManager) != null) {
            startActivityForResult(calIntent, 100)
        }
    }

    /**
     * Returns true only when READ_CALENDAR is granted and at least one non-deleted event has a
     * title starting with eventTitle and lies fully inside [startDate, endDate]. Any exception is
     * printed and yields false.
     */
    private fun eventCalendarExist(context: Context, startDate: Date, endDate: Date): Boolean {
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                val contentResolver = baseActivity.contentResolver
                // Both helpers return the date's epoch millis unchanged, so the bounds are the
                // exact edition instants.
                val startEvent = getStartDay(startDate)
                val endEvent = getEndDay(endDate)
                val EVENT_PROJECTION: Array<String> = arrayOf(
                    CalendarContract.Events._ID,
                    CalendarContract.Events.CALENDAR_ID,
                    CalendarContract.Events.TITLE,
                    CalendarContract.Events.DTSTART,
                    CalendarContract.Events.DELETED
                )
                // Values are bound as arguments so the event title cannot alter the query
                val selectionQuery =
                    "( (${CalendarContract.Events.TITLE} LIKE ?) AND (" +
                            "${CalendarContract.Events.DTSTART} >= ? AND ${CalendarContract.Events.DTEND} <= ?"
                            .plus(") AND ( deleted != 1 ) )")
                // The LIKE pattern is eventTitle followed by %, a prefix match. A null title is
                // templated as the text "null".
                val selectionArgs = arrayOf("$eventTitle%", "$startEvent", "$endEvent")

                // The cursor is closed only on the non-null path, right after moveToFirst reports
                // whether a row exists.
                val dataCursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selectionQuery, selectionArgs, null)
                if (dataCursor != null) {
                    // The return value is whether at least one row matched the selection.
                    val isExist = dataCursor.moveToFirst()
                    dataCursor.close()
                    return isExist
                }
                return false
            } else {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Deletes one event by ID and resets the card to the add label only when exactly one row was
     * removed.
     */
    private fun deleteEvent(eventID: Long) {
        val contentResolver = baseActivity.contentResolver
        val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID)
        val deletedRows = contentResolver.delete(deleteUri, null, null)
        if (deletedRows == 1) {
            layoutDateTime.setAddToCalendar(getString(R.string.add_to_device_calendar), mPrimaryColor)
        }

    }

    /**
     * The Locale argument does not change the result; setting and reading the time gives back
     * date.time.
     */
    private fun getStartDay(date: Date): Long {
        val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.time = date
        return calendar.timeInMillis
    }

    /**
     * Same as getStartDay; the separate name only marks which bound it supplies.
     */
    private fun getEndDay(date: Date): Long {
        val calendar = Calendar.getInstance(Locale.ENGLISH)
        calendar.time = date
        return calendar.timeInMillis
    }

    /**
     * On Android M and newer, both calendar permissions must be held to insert. If the system says
     * to show a rationale for WRITE_CALENDAR, a dialog points to app settings; otherwise both are
     * requested with code 11. Older versions insert directly.
     */
    private fun validateCalendarPermission(startDate: Date, endDate: Date) {
        if (PhoneUtils.checkOSVersion(Build.VERSION_CODES.M)) {
            if (PermissionUtil.hasPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_CALENDAR
                ) && PermissionUtil.hasPermission(
                    requireActivity(),
                    Manifest.permission.READ_CALENDAR
                )
            ) {
                addEventToCalender(startDate, endDate)
            } else if (PermissionUtil.showRationale(
                    requireActivity(), Manifest.permission
                        .WRITE_CALENDAR
                )
            ) {
                // The positive button opens the app's system settings page, and cancel just
                // dismisses the dialog without requesting anything.
                val dialog: AlertDialog =
                    AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.permission))
                        .setMessage(getString(R.string.enable_calendar_access_for_adding_event_into_calendar))
                        .setPositiveButton(R.string.go_to_setting) { dialog, which ->
                            PhoneUtils.gotoApplicationSetting(
                                requireActivity()
                            )
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                dialog.show()
            } else {
                // Request code 11 is the one onRequestPermissionsResult checks before retrying.
                PermissionUtil.requestPermissionFragment(
                    this, arrayOf(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                    ), 11
                )
            }
        } else {
            addEventToCalender(startDate, endDate)
        }
    }


    /**
     * Handles only request code 11 and checks only the first result, which is WRITE_CALENDAR in
     * the request order above.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 11) {
            // On grant, the flow restarts through validateCalendarPermission, which re-checks both
            // permissions before inserting.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The edition's dates, as the click hands on (onBindDateTime's hold only the times of day).
                mAppEdition.edition?.let { validateCalendarPermission(it.start, it.end) }
            } else {
                showToastMessage(getString(R.string.permission_has_denied))
            }
        }
    }

    /**
     * Logs the ID, display name and account name of every calendar row, with no effect on the UI.
     */
    private fun callCalendarList() {
        val EVENT_PROJECTION: Array<String> = arrayOf(
            CalendarContract.Calendars._ID,              // 0
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.ACCOUNT_NAME
        )
        val uri = Uri.parse("content://com.android.calendar/calendars")
        val calendarCursor = requireActivity().contentResolver.query(uri, EVENT_PROJECTION, null, null, null)
        if (calendarCursor != null) {
            // The cursor is closed only when it has at least one row. The "No calendar record"
            // line is logged after every non-null query.
            if (calendarCursor.moveToFirst()) {
                val indexCalendarId = calendarCursor.getColumnIndex(EVENT_PROJECTION[0])
                val indexCalendarName = calendarCursor.getColumnIndex(EVENT_PROJECTION[1])
                val indexAccountType = calendarCursor.getColumnIndex(EVENT_PROJECTION[2])
                do {
                    val calendarID = calendarCursor.getString(indexCalendarId)
                    val displayName = calendarCursor.getString(indexCalendarName)
                    val accountName = calendarCursor.getString(indexAccountType)
                    Log.d(
                        TAG,
                        String.format(
                            "####Default Calendar = ID %s - Name = %s - Acc Name = %s",
                            calendarID,
                            displayName,
                            accountName
                        )
                    )
                } while (calendarCursor.moveToNext())
                calendarCursor.close()
            }
            Log.d(TAG, "No calendar record")
        } else Log.d(TAG, "Calendar not found")
    }

    /**
     * Shows a progress dialog and inserts the event off the main thread. UI changes are sent back
     * with runOnUiThread, and every path through run hides the dialog.
     */
    fun addEventToCalender(startDate: Date, endDate: Date) {
        Log.d(TAG, "$startDate--$endDate")
        showProgressDialog(R.string.adding_event)
        val thread: Thread = object : Thread() {
            override fun run() {
                try {
                    val values = ContentValues()
                    // getPrimaryCalendarId may return null when no visible calendar exists; the
                    // insert then has no calendar ID and will likely fail, which the catch
                    // handles.
                    values.put(CalendarContract.Events.CALENDAR_ID, getPrimaryCalendarId())
                    values.put(CalendarContract.Events.TITLE, eventTitle)
                    values.put(CalendarContract.Events.DESCRIPTION, eventTitle)
                    values.put(CalendarContract.Events.EVENT_LOCATION, eventLocation)
                    // The event uses the device's default time zone ID, matching how the millis in
                    // DTSTART and DTEND are read back.
                    val timeZone = Calendar.getInstance().timeZone
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
                    values.put(CalendarContract.Events.DTSTART, getStartDay(startDate))
                    values.put(CalendarContract.Events.DTEND, getEndDay(endDate))
                    values.put(CalendarContract.Events.HAS_ALARM, 1)
                    val uri = requireActivity().contentResolver.insert(
                        CalendarContract.Events.CONTENT_URI, values
                    )
                    // A null result is turned into an exception so that it reaches the catch block
                    // and the failure message.
                    if (uri == null) {
                        throw NullPointerException("Event Uri is null")
                    }
                    // The new row's ID is the last path segment of the returned URI. If it is
                    // missing, the ID stays 0 and the card label is not switched.
                    val eventID = uri.lastPathSegment
                    var id = 0L
                    if (!eventID.isNullOrEmpty()) id = eventID.toLong()

                    val finalId: Long = id
                    // The view update must run on the main thread. The progress dialog is hidden
                    // here, before the reminder insert below.
                    baseActivity.runOnUiThread {
                        if (finalId > 0) {
                            layoutDateTime.setAddToCalendar(
                                getString(R.string.added_to_device_calendar),
                                ContextCompat.getColor(requireContext(), R.color.md_red_500)
                            )
                        }
                        Log.d("Insert", finalId.toString())
                        hideProgressDialog()
                    }

                    // Adds a reminder 5 minutes before the event; 1 is the value of
                    // Reminders.METHOD_ALERT.
                    val valueReminder = ContentValues()
                    valueReminder.put(CalendarContract.Reminders.EVENT_ID, finalId)
                    valueReminder.put(CalendarContract.Reminders.MINUTES, 5)
                    valueReminder.put(CalendarContract.Reminders.METHOD, 1)
                    requireActivity().contentResolver.insert(
                        CalendarContract.Reminders.CONTENT_URI,
                        valueReminder
                    )
                } catch (e: Exception) {
                    baseActivity.runOnUiThread {
                        hideProgressDialog()
                        showCustomMessage(
                            getString(R.string.failed_add_event),
                            false
                        )
                    }
                }
            }
        }
        thread.start()
    }

    /**
     * Returns the ID of the first calendar row with visible = 1, or null when the cursor is null
     * or empty. use closes the cursor on both paths.
     */
    fun getPrimaryCalendarId(): Long? {
        val projection = arrayOf(
            CalendarContract.Calendars._ID,              // 0
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        )
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI
        val selection = "visible = 1"
        val selectionArgs: Array<String?>? = null
        val cursor: Cursor? = requireContext().contentResolver.query(uri, projection, selection, selectionArgs, null)
        if (cursor != null) {
            return cursor.use {
                if (it.moveToNext()) {
                    val id: Long = it.getLong(0)
                    Log.d("Calendar", "Found calendar: ${it.getString(1)} with ID $id")
                    id
                } else {
                    null
                }
            }
        } else {
            return null
        }
    }


    /**
     * The base class's bottomBarVisibilityState is stored under BOTTOM_BAR_STATE so that
     * restorePreviousStates can read it back as isBottomBarHidden.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(AppConstants.BOTTOM_BAR_STATE, bottomBarVisibilityState)
    }

    /**
     * getBoolean defaults to false, so a missing key means the bar is shown.
     */
    private fun restorePreviousStates(savedInstanceState: Bundle) {
        isBottomBarHidden = savedInstanceState.getBoolean(AppConstants.BOTTOM_BAR_STATE)
    }

    /**
     * Each time the screen resumes, the host's info tab is selected and the saved bottom bar state
     * is reapplied.
     */
    override fun onResume() {
        super.onResume()
        // Unlike the app bar listener, this checks the host type before casting.
        if (baseActivity is HomePageActivity) (baseActivity as HomePageActivity).selectTab(AppConstants.INFO_TAB_INDEX)
        if (isBottomBarHidden) {
            hideBottomBar()
        } else {
            showBottomBar()
        }
    }

    /**
     * Records the bar state when leaving, so the next onResume brings back what the user last saw.
     */
    override fun onStop() {
        super.onStop()
        isBottomBarHidden = bottomBarVisibilityState
    }

    /**
     * Only applies when the root's params are FrameLayout ones: width becomes MATCH_PARENT, height
     * 0, and the bottom margin 72 dp, keeping the other margins.
     */
    private fun bottomMarginToContent() {
        val cl = requireView().findViewById<ConstraintLayout>(R.id.main_layout)
        val params = cl.layoutParams
        Log.d("Params", "$params")
        if (params is FrameLayout.LayoutParams) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = 0
            (params as FrameLayout.LayoutParams).setMargins(
                params.leftMargin,
                params.topMargin,
                params.rightMargin,
                DensityUtils.dpToPx(72)
            )
            // Setting the params back on the view is what makes the changed margins take effect on
            // the next layout.
            requireView().findViewById<ConstraintLayout>(R.id.main_layout).layoutParams = params
        }
    }

    companion object {
        private const val TAG = "EventGuideActivity"
        @JvmStatic
        fun newInstance(
        ): EventGuideActivity {
            // The fragment carries an empty arguments bundle; all its data comes from mAppEdition
            // at bind time.
            val args = Bundle()
            val fragment = EventGuideActivity()
            fragment.arguments = args
            return fragment
        }
    }
}
