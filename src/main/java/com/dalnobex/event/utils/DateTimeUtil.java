/*
 * Converts between Date values, epoch milliseconds and date-time strings in many fixed patterns,
 * and picks a display time zone from stored preferences. One instance is created eagerly, and its
 * constructor reads the event time zone, the user-selected zone, a B2B flag and the login state
 * once. Instance methods that take isConverted use these fields to pick a zone: the user's zone
 * only when logged in, B2B is allowed and isConverted is true, and otherwise the event zone or
 * DEFAULT_TIME_ZONE. Every method builds its SimpleDateFormat locally, so no formatter object is
 * shared between calls. Most parse failures are printed and turned into null, an empty string or 0
 * instead of being thrown.
 */
package com.dalnobex.event.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dalnobex.event.application.MyApp;
import com.dalnobex.event.ui.base.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Singleton holder: the constructor is private and ourInstance is the only instance, reached
 * through getInstance.
 */
public class DateTimeUtil {

    /**
     * Default value for both stored zone preferences, and the last fallback when timeZone is null.
     */
    public static final String DEFAULT_TIME_ZONE = "Asia/Dubai";
    public static final String GMT_TIME_ZONE = "GMT";
    public static final String UTC_TIME_ZONE = "UTC";

    /**
     * The six S letters still mean a millisecond count to SimpleDateFormat, which is why
     * stringToUTCDate trims the fraction to three digits before parsing.
     */
    public static final String FULL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
    /**
     * Z writes an RFC 822 offset such as +0400, with no colon.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * Returned by getFormattedStringNew for a null date instead of a formatted value.
     */
    public static final String DEFAULT_DATE_TIME = "0000-00-00 00:00:00";
    public static final String YEAR_PATTERN = "yyyy";
    public static final String dd_MM_yyyy_PATTERN = "dd-MM-yyyy";
    public static final String dd_MMM_yyyy_PATTERN = "dd-MMM-yyyy";
    public static final String HMA_PATTERN = "hh:mm aa";
    public static final String HMSA_PATTERN = "hh:mm:ss aa";
    public static final String HMSA_PATTERN_NOTES = "hh:mm aa";
    public static final String MEETING_TIME_FORMAT = "hh:mm aa";
    public static final String MEETING_UI_SCHEDULE_DATE = "E, dd MMM yyyy";
    public static final String MEETING_TIME_SLOTS_WITH_OUT_DATE_FORMAT = "hh:mm aa-hh:mm aa";
    public static final String MEETING_TIME_SLOTS_WITH_DATE_FORMAT = "hh:mm aa-hh:mm aa(yyyy-MM-dd)";
    public static final String MEETING_TIME_FORMAT_24_HOUR = "HH:mm:ss";
    public static final String SERVICE_TIME_FORMAT = "HH:mm:ss";
    public static final String SERVICE_DATE_FORMAT = "yyyy-MM-dd";
    public static final String SERVICE_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVICE_DATE_TIME_FORMAT_WITHZONE = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String TOOLBAR_UPDATED_AT_FORMAT = "hh:mm aa dd/MM/yyyy";
    public static final String SESSION_FILTER_DATE_FORMAT = "dd MMM yyyy";
    public static final String MEETING_CALENDAR_DATE_FORMAT = "yyyy-MM-dd-HH:mm:ss";
    public static final String MEETING_CALENDAR_DATE_FORMAT_TIME = "yyyy-MM-dd-HH:mm";
    public static final String MEETING_CALENDAR_DATE_FORMAT_WITH_AM_PM = "yyyy-MM-dd-hh:mm aa";
    public static final String MEETING_RESPONSE_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Reads text made of a day name, month, day of month, time, the literal GMT, an ISO offset
     * such as +04:00 and the year; the offset in the text sets the parsed instant.
     */
    public static final String NOTIFICATION_DATE_TIME_FORMAT = "EEE MMM dd HH:mm:ss 'GMT'XXX yyyy";

    /**
     * Created during class initialisation, so the constructor, and with it
     * MyApp.getMyAppContext(), runs on the first use of any member of this class, static helpers
     * included.
     */
    private static final DateTimeUtil ourInstance = new DateTimeUtil();

    private static final String TAG = "DateTimeUtil";

    private static final int SAME_DATE = 0;

    /**
     * Event time zone ID read at construction; the fallback zone in every zone-picking method.
     */
    public String timeZone;
    /**
     * Used only on the logged-in branches of the zone-picking methods; it falls back to timeZone
     * when null.
     */
    public String userSelectedTimeZone;
    /**
     * True only when the stored int status_b2b equals 1; a missing key reads as 0 and gives false.
     */
    public boolean b2bAccessAllowed;
    public boolean isLoggedIn;
    public static final String SERVICE_DATE_TIME_FORMAT_WITH_24 = "yyyy-MM-dd HH:mm:ss";
    public static final String DMYHMS_PATTERN = "ddMMyyHHmmss";
    public static final String UI_DATE_PATTERN = "dd MMM yyyy";
    public static final String UI_DATE_PATTERN_SESSION = "E, dd MMM yyyy";
    public static final String UI_DD_MMMM_PATTERN = "dd MMMM";
    public static final String UI_DD_MMM_PATTERN = "dd MMM";
    public static final String UI_TIME_PATTERN = "hh:mm aa";
    public static final String CHAT_DATE_TIME_PATTERN = "E, dd MMM yyyy hh:mm aa";
    public static final String CHAT_DAY_DATE_PATTERN = "EEEE, dd MMM yyyy";
    /**
     * Fixed +4 hour offset with no daylight-saving rules; only getFormattedStringNew uses it.
     */
    private static final TimeZone GMT_PLUS_4 = TimeZone.getTimeZone("GMT+4");

    public static DateTimeUtil getInstance() {
        return ourInstance;
    }

    /**
     * Compares the calendar day of the given millis with now, in the device's default zone.
     */
    public static boolean isDateSame(long timeInMillis) {
        Date inputDate = new Date(timeInMillis);
        Date currentDate = new Date();
        return isSameDay(inputDate, currentDate);
    }

    private DateTimeUtil() {
        // Preferences are read only here, so later changes reach this class only through direct
        // writes to these public fields.
        timeZone = EasyPreference.INSTANCE.with(MyApp.getMyAppContext()).getString("event_time_zone", DEFAULT_TIME_ZONE);
        userSelectedTimeZone = EasyPreference.INSTANCE.with(MyApp.getMyAppContext()).getString("selected_time_zone", DEFAULT_TIME_ZONE);
        b2bAccessAllowed = EasyPreference.INSTANCE.with(MyApp.getMyAppContext()).getInt("status_b2b", 0) == 1;
        isLoggedIn = EasyPreference.INSTANCE.with(MyApp.getMyAppContext()).getBoolean("is_user_logged_in", false);
    }

    /**
     * Formats in the device's default zone with English month and day names.
     */
    public static String getFormattedString(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SERVICE_DATE_TIME_FORMAT, Locale.ENGLISH);

        return simpleDateFormat.format(date);
    }

    /**
     * Null gives DEFAULT_DATE_TIME instead of an exception.
     */
    public static String getFormattedStringNew(Date date) {
        if (date == null) return DEFAULT_DATE_TIME;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        // Output ignores the device zone: an instant at 20:00 UTC prints as 00:00 of the next day
        // with +0400.
        simpleDateFormat.setTimeZone(GMT_PLUS_4);
        return simpleDateFormat.format(date);
    }

    /**
     * Parses in the device's default zone; text that does not match, such as an empty string,
     * gives null after printing the trace.
     */
    public static Date stringToDate(String dateString) {
        Date date = null;
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * The caller's pattern is compiled here, so an invalid pattern throws
     * IllegalArgumentException, which is not caught; a mismatched string gives null.
     */
    public static Date stringToDate(String dateString, String dateFormat) {
        Date date = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Reads an ISO instant ending in Z as UTC; null or empty input returns null without parsing.
     */
    public static Date stringToUTCDate(String dateString) {
        Date date = null;
        if (dateString == null || dateString.isEmpty()) {
            return date;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FULL_DATE_FORMAT, Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));
            // The regex shortens a fraction longer than three digits to three: ".123456Z" becomes
            // ".123Z". Untrimmed, SSSSSS reads 123456 as milliseconds and adds about two minutes;
            // strings whose fraction is three digits or fewer pass unchanged.
            date = simpleDateFormat.parse(dateString.replaceFirst("(\\.\\d{3})\\d+Z$", "$1Z"));

        } catch (ParseException e) {
            try {
                // Tried only when the first parse throws; if this one fails too, the method
                // returns null.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));
                date = simpleDateFormat.parse(dateString);

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Compares against the current time in the device's default zone.
     */
    public static boolean isToday(Calendar cal) {
        return isSameDay(cal, Calendar.getInstance());
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    /**
     * Null arguments throw instead of returning false; both Dates are converted to calendars in
     * the device's default zone, so the result depends on that zone.
     */
    public static boolean isSameDay(final Date date1, final Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        final Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        final Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    public static boolean isSameDay(final Calendar cal1, final Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Era, year and day-of-year must all match; comparing DAY_OF_YEAR alone would match the
        // same day in different years.
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Formats now in UTC and then parses the text back in the device zone, so the returned Date's
     * local fields show UTC wall-clock time. On a UTC+4 device at 12:00 UTC the result is the
     * instant 08:00 UTC. A pattern without time fields also drops the time of day.
     */
    public static Date getCurrentDateTimeInUTC(String pattern) {
        Date currentDateTimeInUTC = null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

        Date date = new Date();
        String formattedCurrentTime = format.format(date);
        currentDateTimeInUTC = stringToDate(formattedCurrentTime, pattern);
        return currentDateTimeInUTC;
    }

    /**
     * Empty strings sort after non-empty ones: an empty date1 returns 1. Two empty strings, or a
     * parse failure, return 0, the same value as equal dates.
     */
    public int compareDate(String date1, String date2, String pattern) {
        if (TextUtils.isEmpty(date1) && TextUtils.isEmpty(date2))
            return 0;
        else if (TextUtils.isEmpty(date1))
            return 1;
        else if (TextUtils.isEmpty(date2))
            return -1;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Date d1 = simpleDateFormat.parse(date1);
            Date d2 = simpleDateFormat.parse(date2);
            return d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when the pattern is null or invalid, since those constructor exceptions are
     * caught.
     */
    public String getTodayDate(String pattern) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return simpleDateFormat.format(calendar.getTime());
        } catch (IllegalArgumentException | NullPointerException ex) {

        }
        return null;
    }

    public Date getTodayDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            return calendar.getTime();
        } catch (IllegalArgumentException | NullPointerException ex) {

        }
        return null;
    }

    /**
     * Formats epoch millis in the device's default zone; an empty pattern returns null.
     */
    public String getDate(String pattern, long serverDate) {
        if (TextUtils.isEmpty(pattern)) return null;
        Date date = new Date(serverDate);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return formatter.format(date.getTime());
    }
    /**
     * Formats in UTC, whatever the device zone: 3600000L with "HH:mm" gives "01:00".
     */
    public String getLocalDate(String pattern, long serverDate) {
        if (TextUtils.isEmpty(pattern)) return null;
        Date date = new Date(serverDate);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone((UTC_TIME_ZONE)));
        return formatter.format(date.getTime());
    }

    /**
     * Parses SERVICE_DATE_TIME_FORMAT and formats the result, both in the device zone, so the
     * wall-clock fields carry over unchanged and only the layout changes. Empty input gives null
     * and unparseable input gives "".
     */
    public String getServiceDateAsString(String serverDate, String pattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(SERVICE_DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            Date date = formatter.parse(serverDate);
            formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return formatter.format(date.getTime());
        } catch (ParseException e) {
            Log.e(TAG, "####getServiceDateAsString.e = " + e);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The offset written in the text fixes the instant, and the output is written in the device's
     * default zone.
     */
    public String getNotificationDateAsString(String serverDate, String pattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(DateTimeUtil.NOTIFICATION_DATE_TIME_FORMAT, Locale.ENGLISH);
        try {
            Date date = formatter.parse(serverDate);
            formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return formatter.format(date.getTime());
        } catch (ParseException e) {
            Log.e(TAG, "####getServiceDateAsString.e = " + e);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only the formatter's zone changes the output: when logged in with B2B and isConverted true,
     * userSelectedTimeZone is used, for example Asia/Kolkata. Otherwise timeZone is used, then
     * DEFAULT_TIME_ZONE.
     */
    public String getServiceDateAsString(Date serverDate, String pattern, boolean isConverted) {
        if (serverDate == null) return null;
        Log.d(TAG, "getServiceDateAsString: " + serverDate + "\n" + isLoggedIn + "\n" + b2bAccessAllowed + "\n" + userSelectedTimeZone + "\n" + timeZone + "\n" + isConverted);
        try {
            String zone = null;
            if (isLoggedIn && b2bAccessAllowed && isConverted) {
                zone = userSelectedTimeZone != null ? userSelectedTimeZone : timeZone;
                Log.d(TAG, "zone: zone 296:>>>>>>>>> " + zone);
            } else {
                zone = (timeZone != null ? timeZone : DEFAULT_TIME_ZONE);
                Log.d(TAG, "zone: zone 299:>>>>>>>>> " + timeZone);
            }
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad stored
            // zone prints in GMT instead of failing.
            formatter.setTimeZone(TimeZone.getTimeZone(zone));
            return formatter.format(serverDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Chooses the zone by the same rule as the isConverted overload of getServiceDateAsString and
     * formats the same way, without the debug logging.
     */
    public String getServiceDateAsStringNotes(Date serverDate, String pattern, boolean isConverted) {
        if (serverDate == null) return null;
        try {
            String zone = null;
            if (isLoggedIn && b2bAccessAllowed && isConverted) {
                zone = userSelectedTimeZone != null ? userSelectedTimeZone : timeZone;
            } else {
                zone = timeZone != null ? timeZone : DEFAULT_TIME_ZONE;
            }

             SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
             formatter.setTimeZone(TimeZone.getTimeZone(zone));
             return formatter.format(serverDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The zone depends only on isLoggedIn, not on the B2B flag or isConverted. The date and zone
     * go to KTXKt.convertToRequiredTimeZone, and the Date it returns is formatted in the device's
     * default zone.
     */
    public String getServiceDateAsStringForChat(Date serverDate, String pattern, boolean isConverted) {
        if (serverDate == null) return null;
        try {
            String zone = null;
            // Logged in: userSelectedTimeZone, else timeZone. Not logged in: timeZone, else
            // DEFAULT_TIME_ZONE.
            zone = isLoggedIn ? userSelectedTimeZone != null ?
                    userSelectedTimeZone : timeZone : timeZone != null ? timeZone : DEFAULT_TIME_ZONE;
            Date gmt = KTXKt.convertToRequiredTimeZone(serverDate, zone);
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return formatter.format(gmt);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Chooses the zone by the full login, B2B and isConverted rule, then passes it to
     * KTXKt.convertToRequiredTimeZone and formats the result in the device zone.
     */
    public String getServiceDateAsStringForSidc(Date serverDate, String pattern, boolean isConverted) {
        if (serverDate == null) return null;
        try {
            String zone = null;
            if (isLoggedIn && b2bAccessAllowed && isConverted) {
                zone = userSelectedTimeZone != null ? userSelectedTimeZone : timeZone;
            } else {
                zone = timeZone != null ? timeZone : DEFAULT_TIME_ZONE;
            }
            Date gmt = KTXKt.convertToRequiredTimeZone(serverDate, zone);
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return formatter.format(gmt);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts with KTXKt.convertFromDubaiToUtcToSelectedTimeZone, formats the result with pattern
     * and parses that text back with SERVICE_DATE_TIME_FORMAT. So pattern must begin with
     * yyyy-MM-dd HH:mm:ss fields. With "yyyy-MM-dd" alone the parse throws, and the method returns
     * null.
     */
    public Date getServiceDateAsDate(Date serverDate, String pattern, boolean isConverted) {
        if (serverDate == null) return null;
        try {
            String zone = null;
            if (isLoggedIn && b2bAccessAllowed && isConverted) {
                zone = userSelectedTimeZone != null ? userSelectedTimeZone : timeZone;
            } else {
                zone = timeZone != null ? timeZone : DEFAULT_TIME_ZONE;
            }

            serverDate = KTXKt.convertFromDubaiToUtcToSelectedTimeZone(serverDate, zone);
            String formattedStr = new SimpleDateFormat(pattern, Locale.ENGLISH).format(serverDate);
            return new SimpleDateFormat(SERVICE_DATE_TIME_FORMAT, Locale.ENGLISH).parse(formattedStr);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The zone chosen here drives only the KTXKt conversion; the formatter gets its own zone
     * below.
     */
    public String getServiceDateAsStringAsPerB2B(Date serverDate, String pattern, boolean isConverted) {
        if (serverDate == null) return null;
        try {
            String zone = null;
            if (isLoggedIn && b2bAccessAllowed && isConverted)
                zone = userSelectedTimeZone != null ? userSelectedTimeZone : timeZone;
            else
                zone = timeZone != null ? timeZone : DEFAULT_TIME_ZONE;
            serverDate = KTXKt.convertFromDubaiToUtcToSelectedTimeZone(serverDate, zone);


            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // userSelectedTimeZone is passed as it stands here, without the timeZone fallback used
            // for the conversion. When the condition is false, the formatter keeps the device's
            // default zone.
            if (isLoggedIn && b2bAccessAllowed && isConverted) {
                formatter.setTimeZone(TimeZone.getTimeZone(userSelectedTimeZone));
            }

            return formatter.format(serverDate);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Zone selection ignores isConverted, because there is no such parameter. The formatter uses
     * timeZone whenever b2bAccessAllowed is true, whatever the login state, and otherwise the
     * device zone.
     */
    public String getServiceDateAsStringNew(Date serverDate, String pattern) {
        if (serverDate == null) return null;
        try {
            String zone = null;
            if (isLoggedIn && b2bAccessAllowed) {
                zone = userSelectedTimeZone != null ? userSelectedTimeZone : timeZone;
            } else {
                zone = timeZone != null ? timeZone : DEFAULT_TIME_ZONE;
            }

            serverDate = KTXKt.convertFromDubaiToUtcToSelectedTimeZone(serverDate, zone);


            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
            if (b2bAccessAllowed)
                formatter.setTimeZone(TimeZone.getTimeZone(timeZone));
            return formatter.format(serverDate);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Both the input and output patterns are read in the device's default zone, so only the layout
     * changes: "2024-01-05" with yyyy-MM-dd and output dd MMM becomes "05 Jan".
     */
    public String getServiceDateAsString(String serverDate, String pattern, String outputPattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);

        try {
            Date date = formatter.parse(serverDate);
            formatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
            return formatter.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses in the device zone and formats in UTC: on a UTC+4 device, "10:00" with HH:mm on both
     * sides becomes "06:00".
     */
    public String getServiceDateAsStringAsUTC(String serverDate, String pattern, String outputPattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);

        try {
            Date date = formatter.parse(serverDate);
            formatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
            formatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));
            return formatter.format(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null only for empty input and "" for every failure; both formatters use the device's
     * default zone.
     */
    public String getMeetingTimeAsString(String serverDate, String pattern, String outputPattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        SimpleDateFormat outFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        try {
            Date date = formatter.parse(serverDate);
            if (date != null)
                return outFormatter.format(date.getTime());
            else
                return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the text as UTC and writes it in conversionTime: "10:00" with HH:mm and Asia/Dubai
     * gives "14:00".
     */
    public String getMeetingDatesAsStringUsingUTCConversion(String serverDate, String pattern, String outputPattern, String conversionTime) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

        SimpleDateFormat outFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        outFormatter.setTimeZone(TimeZone.getTimeZone(conversionTime));
        try {
            Date date = formatter.parse(serverDate);
            if (date != null)
                return outFormatter.format(date.getTime());
            else
                return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Date only, in the device's default zone.
     */
    public String toSimpleString(Date date) {
        String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                SIMPLE_DATE_FORMAT, Locale.ENGLISH);
        return dateFormat.format(date);
    }

    /**
     * Same conversion as the four-argument overload, with userSelectedTimeZone as the target zone.
     */
    public String getMeetingDatesAsStringUsingUTCConversion(String serverDate, String pattern, String outputPattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

        SimpleDateFormat outFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        outFormatter.setTimeZone(TimeZone.getTimeZone(userSelectedTimeZone));
        try {
            Date date = formatter.parse(serverDate);
            if (date != null)
                return outFormatter.format(date.getTime());
            else
                return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Neither formatter sets a zone, so both use the device's default zone and only the layout
     * changes.
     */
    public String getMeetingDatesAsStringUsingWithOutUTCConversion(String serverDate, String pattern, String outputPattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);

        SimpleDateFormat outFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        try {
            Date date = formatter.parse(serverDate);
            if (date != null)
                return outFormatter.format(date.getTime());
            else
                return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses serverDate as UTC with pattern and writes it in conversionTime with outputPattern;
     * empty input gives null and a parse failure gives "".
     */
    public String getMeetingTimeAsStringUsingUTCConversion(String serverDate, String pattern, String outputPattern, String conversionTime) {
        if (TextUtils.isEmpty(serverDate))
            return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

        SimpleDateFormat outFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        outFormatter.setTimeZone(TimeZone.getTimeZone(conversionTime));
        try {
            Date date = formatter.parse(serverDate);
            if (date != null)
                return outFormatter.format(date.getTime());
            else
                return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The result comes from reading serverDate with outputPattern as wall-clock time in
     * conversionTime: "14:00" with HH:mm and Asia/Dubai gives 10:00 UTC on the epoch day.
     */
    public Date getMeetingTimeAsDateUTCConversion(String serverDate, String pattern, String outputPattern, String conversionTime) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

        SimpleDateFormat outFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        outFormatter.setTimeZone(TimeZone.getTimeZone(conversionTime));
        try {
            return outFormatter.parse(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads serverDate with pattern in the device's default zone; failure gives null.
     */
    public Date getMeetingTimeAsDateUTCConversion(String serverDate, String pattern, String outputPattern) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            return formatter.parse(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the text as UTC with pattern and writes it in conversionTime with outputPattern, like
     * the UTC meeting-date conversion.
     */
    public String getMeetingSlotsFromUTC(String serverDate, String pattern, String outputPattern, String conversionTime) {
        if (TextUtils.isEmpty(serverDate)) return null;
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

        SimpleDateFormat outFormatter = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        outFormatter.setTimeZone(TimeZone.getTimeZone(conversionTime));
        try {
            Date date = formatter.parse(serverDate);
            if (date != null)
                return outFormatter.format(date.getTime());
            else
                return "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Unlike the other parsers here, it passes ParseException on to the caller.
     */
    public Date getDateTime(String dateTime, String pattern) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return formatter.parse(dateTime);
    }

    /**
     * Returns the device's default zone, not the stored timeZone or userSelectedTimeZone.
     */
    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Subtracts AppConstants.MIN_ALLOWED_AGE years from now and returns the result in millis. If
     * that constant were 18, the result would be this moment 18 years ago. It returns 0 if
     * anything throws.
     */
    public long getMaxDate() {
        long maxDate = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -AppConstants.MIN_ALLOWED_AGE);
            maxDate = calendar.getTime().getTime();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return maxDate;
    }

    /**
     * Writes the instant's UTC wall-clock time as text and reads it back in the device zone. On a
     * UTC+4 device, 12:00 UTC becomes 08:00 UTC, four hours earlier. Milliseconds are dropped, and
     * a parse failure gives the current time.
     */
    public Date convertLocalDateToUTC(Date date) {
        SimpleDateFormat inFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        inFormatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));
        SimpleDateFormat outFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {

            date = outFormatter.parse(inFormatter.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * The reverse shift: local wall-clock text is read as UTC. On a UTC+4 device, 08:00 UTC, shown
     * locally as 12:00, becomes 12:00 UTC. Milliseconds are dropped.
     */
    public Date convertUTCDateToLocalDate(Date date) {
        SimpleDateFormat inFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        inFormatter.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));
        SimpleDateFormat outFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            date = inFormatter.parse(outFormatter.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    /**
     * The round trip through text with whole seconds drops milliseconds: a time ending in .789
     * seconds comes back at .000.
     */
    public Date getCurrentDate() {
        String currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
        Date date = null;
        try {
            date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The ID of the default zone the Calendar is built with, that is, the device's zone.
     */
    public String getCurrentTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        return tz.getID();
    }

    /**
     * Resolves the fixed ID through TimeZone; unlike the fields above, it is not read from
     * preferences.
     */
    public String getDubaiTimeZone() {
        TimeZone tz = TimeZone.getTimeZone("Asia/Dubai");
        return tz.getID();
    }

    public boolean isSameTime(String meetingTime1, String meetingTime2) {
        return false;
    }
}
