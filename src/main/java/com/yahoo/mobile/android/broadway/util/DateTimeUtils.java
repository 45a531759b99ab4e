package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.annotation.Invokable;
import com.yahoo.mobile.android.broadway.annotation.Keep;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Static helpers for template date formatting. Inputs are epoch seconds, either as a bare number
 * or string read as GMT, or as a map with "ts" seconds and "tz" offset seconds.
 */
@Keep
public class DateTimeUtils {

    /**
     * Resolved once at class load. It supplies the calendars for "now" and the 24-hour setting, so
     * every relative-date comparison depends on it.
     */
    private static BroadwayCalendar calendarCreator = DependencyInjector.get(BroadwayCalendar.class, new Annotation[0]);
    /*
     * NOTE: MEDIUMWITHDAY is a custom style: a medium-length date without the year,
     * prefixed with the day of the week.
     */
    public enum DateStyle { NONE, SHORT, MEDIUM, MEDIUMWITHDAY, LONG, FULL, DEFAULT };
    public enum TimeStyle { NONE, SHORT, LONG, FULL, DEFAULT };
    public enum RelativeDateMode { NONE, DAY, WEEK , WEEKNOTTODAY};
    public enum RelativeTimeDisplayMode { NONE,ONLYTODAY };
    private static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /* Custom time zone prefix */
    private static final String CUSTOM_TIME_ZONE_PRE_FIX = "GMT";

    /* the number of seconds in an hour */
    public static final int SECONDS_IN_AN_HOUR = 3600;
    /* the number of seconds in a minute */
    public static final int SECONDS_IN_A_MINUTE = 60;
    /* the number of seconds in a day */
    public static final int SECONDS_IN_A_DAY =  SECONDS_IN_AN_HOUR * 24;
    /** Name of the timestamp parameter in non-request date format */
    private static final String TIMESTAMP_NAME = "ts";
    /** Name of the timezone parameter in non-request date format */
    private static final String TIMEZONE_NAME = "tz";
    public static final String GMT_S = "GMT";
    private static final int YESTERDAY_OFFSET = -1;
    private static final int TOMORROW_OFFSET = 1;
    private static final int MIN_WEEK_OFFSET = -7;
    private static final int MAX_WEEK_OFFSET = 7;
    /**
     * Sentinel meaning no DateFormat style applies (NONE or MEDIUMWITHDAY). It sends formatting
     * down the custom branch.
     */
    private static final int DATE_STYLE_UNIQUE = -1001; // doesn't collide with the DateFormat style constants
    // Timezone offsets range from GMT - 12 hours to GMT + 14 hours.
    private static final int TIMEZONE_OFFSET_MIN = - (12 * SECONDS_IN_AN_HOUR);
    /**
     * For example, 14 * 3600 = 50400 seconds. Offsets outside -43200..50400 fall back to GMT.
     */
    private static final int TIMEZONE_OFFSET_MAX = 14 * SECONDS_IN_AN_HOUR;

    private static final String NONE_STYLE =  "none";

    /**
     * Short weekday prefix put in front of the year-less medium date when the locale's full
     * pattern has "EEEE,".
     */
    private static final String DAY_OF_WEEK_COMMA_PATTERN = "E, ";

    private static final String FULL_DAY_OF_WEEK_COMMA_PATTERN = "EEEE,";
    private static final String FULL_DAY_OF_WEEK_SPACE_PATTERN =  "EEEE ";

    private static final String DAY_OF_WEEK_SPACE_PATTERN = "E ";

    /* DateFormat used to handle MEDIUM_WITH_DAY type of format which includes date and day of the week*/
    private static SimpleDateFormat medWithDayFormatter() {
        // Get just the date portion of a medium-length date, no year.
        String datePatternNoYear = update24HourFormat(
                (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM)).toPattern()
                    // Comma followed by year:
                    .replace(", y", "")
                    // Hyphen followed by year:
                    .replace("-y", "")
                    // Slash followed by year:
                    .replace("/y", "")
                    // Space followed by year:
                    .replace(" y", "");

        // Get the style for the day format key, for example, "EEEE, MMMM 9, y".
        final String fullDatePattern = ((SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.FULL)).toPattern();

        // The weekday prefix is added only if the locale's FULL pattern shows the weekday followed
        // by a comma or a space. Otherwise the plain medium date, with its year, is used.
        SimpleDateFormat dateFormat = null;
        if (fullDatePattern.contains(FULL_DAY_OF_WEEK_COMMA_PATTERN)) {
            String updatedDatePattern = DAY_OF_WEEK_COMMA_PATTERN + datePatternNoYear;
            dateFormat = new SimpleDateFormat(updatedDatePattern, Locale.getDefault());
        } else if (fullDatePattern.contains(FULL_DAY_OF_WEEK_SPACE_PATTERN)) {
            String updatedDatePattern = DAY_OF_WEEK_SPACE_PATTERN + datePatternNoYear;
            dateFormat = new SimpleDateFormat(updatedDatePattern, Locale.getDefault());

        } else {
            dateFormat = update24HourFormat((SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.MEDIUM));
        }

        return dateFormat;
    }

    /**
     * converts string and long input to date string format provided by style, where the date is relative to today
     * .i.e, Yesterday, Tomorrow ...
     * @param input
     * @param formatStyle
     * @return
     */
    @Invokable()
    public static String formatRelativeTime(Object input, boolean useDeviceTimezone, String formatStyle,
                                            String timeStyle, String relativeTimeMode, String relativeTimeDisplayMode) {
        // Every failure path returns this empty string rather than null.
        String relativeTimeString = "";
        long timeInSeconds = 0l;
        int secondOffsetFromGMT = 0;

        // Bare numbers and numeric strings are always read as GMT. A non-numeric string throws
        // NumberFormatException, which is logged and gives "".
        if (input instanceof String || input instanceof Integer || input instanceof Long) {
            // This case handles legacy, deprecated 'old format.'
            try {
                timeInSeconds = getLongValue(input);
                return formatRelativeTime(timeInSeconds, useDeviceTimezone, formatStyle, timeStyle,
                        relativeTimeMode, relativeTimeDisplayMode, GMT);
            } catch (Exception e) {
                BroadwayCrashManager.logException(e);
                return relativeTimeString;
            }
        } else if (input instanceof HashMap) {
            // This correctly handles the 'new format.'
            HashMap<String, Object> map = (HashMap<String, Object>) input;
            // Only Long or Integer timestamps are accepted. Any other type throws
            // ClassCastException out of this method, because that branch casts without a check.
            if (map.get(TIMESTAMP_NAME) instanceof Long) {
                timeInSeconds = ((Long)map.get(TIMESTAMP_NAME)).longValue();
            } else if (map.get(TIMESTAMP_NAME) == null) {
                // If there was no timestamp in the map, we're going to consider this an issue
                BroadwayCrashManager.logException(new IllegalArgumentException("formatRelativeTime timestamp out of range"));
                return relativeTimeString;
            } else {
                timeInSeconds = ((Integer)map.get(TIMESTAMP_NAME)).longValue();
            }
            if (timeInSeconds < 0) {
                // Negative timestamps are rejected
                BroadwayCrashManager.logException(new IllegalArgumentException("formatRelativeTime timestamp out of range"));
                return relativeTimeString;
            }
            // A missing or non-Integer timezone still formats, but in GMT with no relative label.
            // The true flag also turns a FULL time style into DEFAULT.
            if (map.get(TIMEZONE_NAME) == null || !(map.get(TIMEZONE_NAME) instanceof Integer)) {
                // if null or not Integer, then mock this exception.
                BroadwayCrashManager.logException(new IllegalArgumentException("formatRelativeTime timezone is null or not an integer"));
                // We're going to assume GMT+00:00 and format without the relative date.
                relativeTimeString = formatDateTime(timeInSeconds, useDeviceTimezone, formatStyle, timeStyle,
                        true, GMT);
            } else {
                // Pull the timezone offset out
                secondOffsetFromGMT = ((Integer)map.get(TIMEZONE_NAME)).intValue();
                // This check is inclusive, so exactly -12h and +14h are accepted.
                if (secondOffsetFromGMT < TIMEZONE_OFFSET_MIN || secondOffsetFromGMT > TIMEZONE_OFFSET_MAX) {
                    // Offsets outside the supported range are logged.
                    BroadwayCrashManager.logException(new IllegalArgumentException("formatRelativeTime offset out of range"));
                /* pass GMT for offset errors and format without the relative date */
                    relativeTimeString = formatDateTime(timeInSeconds, useDeviceTimezone, formatStyle, timeStyle,
                            true, GMT);
                } else {
                /* pass custom time zone offset from GMT */
                    relativeTimeString = formatRelativeTime(timeInSeconds, useDeviceTimezone, formatStyle, timeStyle,
                            relativeTimeMode, relativeTimeDisplayMode, formatTimeZone(secondOffsetFromGMT));
                }
            }
        } else {
            // Unsupported input type.
            BroadwayCrashManager.logException(new IllegalArgumentException("formatRelativeTime illegal timestamp format: " + input));
            // Return an empty string in that case.
        }
        return relativeTimeString;
    }


    /**
     * formats the long time stamp value based on the date style and time style values.
     * @param timeInSeconds
     * @param formatType
     * @return
     */
    private static String formatRelativeTime(long timeInSeconds, boolean useDeviceTimezone,
                                             String formatType, String timeStyle, String relativeDatemode,
                                             String relativeTimeDisplayMode,
                                             TimeZone timeZone) {
        // Returns null, not "", for negative seconds, unlike the public overload.
        String relativeTimeString = null;
        if (timeInSeconds < 0) {
            return relativeTimeString;
        }

        StringBuilder sb = new StringBuilder();
        // Validating the params of the view.

        //Defaulting to NONE
        RelativeDateMode reldatemode = RelativeDateMode.NONE;
        RelativeTimeDisplayMode relativeTimeDisplay = RelativeTimeDisplayMode.NONE;

        try {
            // A null or unknown mode silently becomes NONE. Matching ignores case and surrounding
            // spaces.
            reldatemode = RelativeDateMode.valueOf( relativeDatemode.trim().toUpperCase(Locale.US));
        } catch(IllegalArgumentException | NullPointerException e) {
            reldatemode = RelativeDateMode.NONE;
        }
        try {
            relativeTimeDisplay = RelativeTimeDisplayMode.valueOf(relativeTimeDisplayMode.trim().toUpperCase(Locale.US));
        } catch(IllegalArgumentException | NullPointerException e) {
            relativeTimeDisplay = RelativeTimeDisplayMode.NONE;
        }

        //Dates

        final Date date = new Date(timeInSeconds * 1000);

        //Relative

        final Calendar calDate = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
        calDate.setTime(date);

        int dayOfYear = calDate.get(Calendar.DAY_OF_YEAR);
        int year = calDate.get(Calendar.YEAR);

        Resources resource = DependencyInjector.get(Context.class, new Annotation[0]).getResources();

        // Modify DateString for relative date if relativeDateMode is Day
        if (reldatemode == RelativeDateMode.DAY) {
            // Each comparison calendar is built from the current time in the same zone. Matching
            // both day of year and year keeps Dec 31 and Jan 1 from being confused.
            final Calendar yesterday = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
            yesterday.add(Calendar.DAY_OF_YEAR, YESTERDAY_OFFSET);

            final Calendar tomorrow = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
            tomorrow.add(Calendar.DAY_OF_YEAR, TOMORROW_OFFSET);

            final Calendar today = calendarCreator.newCalendar(useDeviceTimezone, timeZone);

            // Labels end with a comma so a time can follow. If nothing follows, the trailing comma
            // is stripped at the end.
            if(dayOfYear == today.get(Calendar.DAY_OF_YEAR) && year == today.get(Calendar.YEAR)) {
                sb.append(resource.getString(AppResources.string.rel_today_cap)).append(",");
            } else if(dayOfYear == tomorrow.get(Calendar.DAY_OF_YEAR) && year == tomorrow.get(Calendar.YEAR)) {
                sb.append(resource.getString(AppResources.string.rel_tomorrow_cap)).append(",");
            } else if(dayOfYear == yesterday.get(Calendar.DAY_OF_YEAR) && year == yesterday.get(Calendar.YEAR)) {
                sb.append(resource.getString(AppResources.string.rel_yesterday_cap)).append(",");
            } else {
                sb.append(formatDateTime(timeInSeconds, useDeviceTimezone, formatType, "none", false, timeZone));
            }
        } else if (reldatemode == RelativeDateMode.WEEK) {

            sb.append(formatDateByWeek(calDate, useDeviceTimezone, formatType, resource, timeZone));

        } else if (reldatemode == RelativeDateMode.WEEKNOTTODAY) {
            // DateUtils.isToday uses the device zone, not timeZone. On today, only the time style
            // is shown, with no date.
            if (DateUtils.isToday(date.getTime())) {
                sb.append(formatDateTime(timeInSeconds, useDeviceTimezone, "none", "none", false, timeZone));
            } else {
                sb.append(formatDateByWeek(calDate, useDeviceTimezone, formatType, resource, timeZone));
            }

        } else {
            sb.append(formatDateTime(timeInSeconds, useDeviceTimezone, formatType, "none", false, timeZone));
        }

        //Append timeStamp if mode is ONLYTODAy
        if (relativeTimeDisplay == RelativeTimeDisplayMode.ONLYTODAY) {

            // With ONLYTODAY the time is appended only for dates that fall on the current day. In
            // every other mode it is always appended.
            final Calendar today = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
            if(dayOfYear == today.get(Calendar.DAY_OF_YEAR) && year == today.get(Calendar.YEAR)) {
                if (!sb.toString().isEmpty()) {
                    sb.append(" ").append(formatDateTime(timeInSeconds, useDeviceTimezone, "none", timeStyle, false, timeZone));
                } else {
                    sb.append(formatDateTime(timeInSeconds, useDeviceTimezone, "none", timeStyle, false, timeZone));
                }
            }
        } else {
            if (!sb.toString().isEmpty()) {
                sb.append(" ").append(formatDateTime(timeInSeconds, useDeviceTimezone, "none", timeStyle, false, timeZone));
            } else {
                sb.append(formatDateTime(timeInSeconds, useDeviceTimezone, "none", timeStyle, false, timeZone));
            }
        }



        // Check for trailing commas
        if (sb.toString().endsWith(",")) {
            // This drops the label comma when the time part is empty, for example "Today," with a
            // NONE time style becomes "Today".
            return sb.substring(0, sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Gives Today, Tomorrow or Yesterday, then a full weekday name within plus or minus 7 days,
     * otherwise the date with no time.
     */
    private static String formatDateByWeek(Calendar cal, boolean useDeviceTimezone, String formatType, Resources resource, TimeZone timeZone) {
        final StringBuilder sb = new StringBuilder();
        final Calendar yesterday = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
        yesterday.add(Calendar.DAY_OF_YEAR, YESTERDAY_OFFSET);

        final Calendar tomorrow = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
        tomorrow.add(Calendar.DAY_OF_YEAR, TOMORROW_OFFSET);

        final Calendar today = calendarCreator.newCalendar(useDeviceTimezone, timeZone);

        int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);

        if(dayOfYear == today.get(Calendar.DAY_OF_YEAR) && year == today.get(Calendar.YEAR)) {
            sb.append(resource.getString(AppResources.string.rel_today_cap)).append(",");
        } else if(dayOfYear == tomorrow.get(Calendar.DAY_OF_YEAR) && year == tomorrow.get(Calendar.YEAR)) {
            sb.append(resource.getString(AppResources.string.rel_tomorrow_cap)).append(",");
        } else if(dayOfYear == yesterday.get(Calendar.DAY_OF_YEAR) && year == yesterday.get(Calendar.YEAR)) {
            sb.append(resource.getString(AppResources.string.rel_yesterday_cap)).append(",");
        } else {

            final Calendar weekBefore = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
            weekBefore.add(Calendar.DAY_OF_YEAR, MIN_WEEK_OFFSET);

            final Calendar nextWeek = calendarCreator.newCalendar(useDeviceTimezone, timeZone);
            nextWeek.add(Calendar.DAY_OF_YEAR, MAX_WEEK_OFFSET);

            // The week window only applies when the date is in the same year as now+7 days. Near a
            // year boundary, dates outside that year get a plain date.
            if (cal.get(Calendar.YEAR) == nextWeek.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR)
                    >= weekBefore.get(Calendar.DAY_OF_YEAR) && cal.get(Calendar.DAY_OF_YEAR)
                    <= nextWeek.get(Calendar.DAY_OF_YEAR)) {
                // This formatter uses the same zone rule as the other formatters. The "EEEE," pattern
                // leaves a trailing comma, which the caller strips.
                sb.append(getSimpleDateFormatWithTimeZone(new SimpleDateFormat(FULL_DAY_OF_WEEK_COMMA_PATTERN),
                        useDeviceTimezone, timeZone).format(cal.getTime()));

            } else {
                sb.append(formatDateTime(cal.getTimeInMillis() / 1000, useDeviceTimezone, formatType, NONE_STYLE, false, timeZone));
            }
        }
        return sb.toString();
    }

    /**
     * converts string and long input to date string format provided by style
     * @param input
     * @param useDeviceTimezone defines if to use the device time zone (true) or the given time zone (false)
     * @param dateStyle e.g. short, medium, long ...
     * @return
     */
    @Invokable()
    public static String formatDateTime(Object input, boolean useDeviceTimezone, String dateStyle,
                                        String timeStyle) {
        // Returns "" for bad input, but can return null when the private formatter fails.
        String dateFormatedString = "";
        long timeInSeconds = 0l;
        int offsetAmount = 0;

        if (input instanceof String || input instanceof Integer || input instanceof Long) {
            // This case handles legacy, deprecated 'old format.'
            try {
                // Legacy input is treated as GMT with offsetOverrideMode false, so a FULL time
                // style is kept.
                timeInSeconds = getLongValue(input);
                // This mode expects an initial GMT time.
                dateFormatedString = formatDateTime(timeInSeconds, useDeviceTimezone, dateStyle, timeStyle,
                        false, GMT);
            } catch (Exception e) {
                // e.g. a malformed numeric string
                BroadwayCrashManager.logException(e);
                return dateFormatedString;
            }
        } else if (input instanceof HashMap) {
            // This correctly handles the 'new format.'
            HashMap<String, Object> map = (HashMap<String, Object>) input;
            if (map.get(TIMESTAMP_NAME) instanceof Long) {
                timeInSeconds = ((Long)map.get(TIMESTAMP_NAME)).longValue();
            } else if (map.get(TIMESTAMP_NAME) == null) {
                // If there was no timestamp in the map, we're going to consider this an issue
                BroadwayCrashManager.logException(new IllegalArgumentException("formatDateTime timestamp out of range"));
                return dateFormatedString;
            } else {
                timeInSeconds = ((Integer)map.get(TIMESTAMP_NAME)).longValue();
            }
            if (timeInSeconds < 0) {
                // Negative timestamps are rejected
                BroadwayCrashManager.logException(new IllegalArgumentException("formatDateTime timestamp out of range"));
                return dateFormatedString;
            }
            if (map.get(TIMEZONE_NAME) == null || !(map.get(TIMEZONE_NAME) instanceof Integer)) {
                // if null or not Integer, then mock this exception.
                BroadwayCrashManager.logException(new IllegalArgumentException("formatDateTime timezone is null or not an integer"));
                // We're going to assume GMT+00:00.
                dateFormatedString = formatDateTime(timeInSeconds, useDeviceTimezone, dateStyle, timeStyle,
                        true, GMT);
            } else {
                // Pull the timezone offset out
                offsetAmount = ((Integer)map.get(TIMEZONE_NAME)).intValue();
                if (offsetAmount < TIMEZONE_OFFSET_MIN || offsetAmount > TIMEZONE_OFFSET_MAX) {
                    // Offsets outside the supported range are logged.
                    BroadwayCrashManager.logException(new IllegalArgumentException("formatDateTime illegal offset amount"));
                    // We're going to assume GMT+00:00.
                    dateFormatedString = formatDateTime(timeInSeconds, useDeviceTimezone, dateStyle, timeStyle,
                            true, GMT);
                } else {
                    // A valid offset passes false, so a FULL time style stays FULL here, while the
                    // fallback paths downgrade it.
                    dateFormatedString = formatDateTime(timeInSeconds, useDeviceTimezone, dateStyle, timeStyle, false,
                            formatTimeZone(offsetAmount));
                }
            }
        } else {
            // Any other type, including null, is wrong.
            BroadwayCrashManager.logException(new IllegalArgumentException("formatDateTime illegal timestamp type"));
            return dateFormatedString;
        }
        return dateFormatedString;
    }

    /**
     *
     * @param timeZoneOffset in seconds
     * @return
     */
    private static SimpleTimeZone formatTimeZone(int timeZoneOffset) {
        // The name is built like "GMT+05:30". For example, 19800 seconds gives 05 hours and
        // 1800/60 = 30 minutes.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(CUSTOM_TIME_ZONE_PRE_FIX);

        if (timeZoneOffset >= 0) {
            stringBuilder.append("+");
        } else {
            stringBuilder.append("-");
        }

        stringBuilder.append(String.format("%02d", Math.abs(timeZoneOffset) / SECONDS_IN_AN_HOUR)).append(":");
        stringBuilder.append(String.format("%02d", Math.abs(timeZoneOffset) % SECONDS_IN_AN_HOUR / SECONDS_IN_A_MINUTE));

        // SimpleTimeZone takes milliseconds, and it has no daylight-saving rules.
        return new SimpleTimeZone((timeZoneOffset) * 1000, stringBuilder.toString());
    }

    /**
     * Changes and returns the same formatter. When useDeviceTimezone is true, timeZone is ignored
     * and the formatter keeps the default zone.
     */
    private static SimpleDateFormat getSimpleDateFormatWithTimeZone(SimpleDateFormat dateFormat,
                                                                    boolean useDeviceTimezone, TimeZone timeZone) {
        if (timeZone == null) {
            timeZone = GMT;
        }
        if (!useDeviceTimezone) {
            dateFormat.setTimeZone(timeZone);
        }
        return dateFormat;
    }

    /**
     * formats the long time stamp value based on the date style and time style values.
     * @param timeInSeconds
     * @param dateStyle The date style
     * @param timeStyle The time style
     * @param offsetOverrideMode If true, a FULL time style falls back to DEFAULT.
     * @param timeZone The time zone to force
     * @return
     */
    private static String formatDateTime(long timeInSeconds, boolean useDeviceTimezone,
                                         String dateStyle, String timeStyle,
                                         boolean offsetOverrideMode, TimeZone timeZone) {
        // Negative timestamps give null. Epoch seconds are multiplied by 1000 below, so very large
        // values overflow long.
        if (timeInSeconds < 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Validating the params of the view.
        DateStyle calendarDateStyle = DateStyle.DEFAULT;
        int parsedDateStyle = DateFormat.SHORT;

        try {
            calendarDateStyle = DateStyle.valueOf(dateStyle.trim().toUpperCase(Locale.US));
        } catch(IllegalArgumentException | NullPointerException e) {
            calendarDateStyle = DateStyle.DEFAULT;
        }

        //Dates
        parsedDateStyle = parseDateFormatStyle(calendarDateStyle);

        //Times
        TimeStyle userTimeStyle = TimeStyle.DEFAULT;
        int parsedTimeStyle = DateFormat.SHORT;
        try {
            userTimeStyle = TimeStyle.valueOf( timeStyle.trim().toUpperCase(Locale.US));
        } catch(IllegalArgumentException | NullPointerException e) {
            userTimeStyle = TimeStyle.DEFAULT;
        }
        // In override mode, a FULL time style falls back to DEFAULT (MEDIUM), so the zone name is
        // not shown.
        if (offsetOverrideMode && userTimeStyle == TimeStyle.FULL) {
            userTimeStyle = TimeStyle.DEFAULT;
        }
        parsedTimeStyle = parseTimeFormatStyle(userTimeStyle);

        final Date date = new Date(timeInSeconds * 1000);

        // Handle styles that have no DateFormat equivalent (MEDIUMWITHDAY, NONE)

        if (parsedDateStyle == DATE_STYLE_UNIQUE || parsedTimeStyle == DATE_STYLE_UNIQUE) {
            // The weekday-date and the time are formatted separately and joined with a space.
            if (calendarDateStyle == DateStyle.MEDIUMWITHDAY && userTimeStyle != TimeStyle.NONE) {
                sb.append(getSimpleDateFormatWithTimeZone(medWithDayFormatter(),
                        useDeviceTimezone, timeZone).format(date));
                SimpleDateFormat dateFormat = getSimpleDateFormatWithTimeZone(
                        update24HourFormat((SimpleDateFormat) SimpleDateFormat.getTimeInstance(parsedTimeStyle)),
                        useDeviceTimezone, timeZone);
                sb.append(" ").append(dateFormat.format(date));
            } else if (calendarDateStyle == DateStyle.MEDIUMWITHDAY && userTimeStyle == TimeStyle.NONE) {
                sb.append(getSimpleDateFormatWithTimeZone(medWithDayFormatter(), useDeviceTimezone, timeZone).format(date));
            } else if (calendarDateStyle == DateStyle.NONE && userTimeStyle != TimeStyle.NONE) {
                try {
                    sb.append(getSimpleDateFormatWithTimeZone(update24HourFormat((SimpleDateFormat) SimpleDateFormat.
                            getTimeInstance(parsedTimeStyle)), useDeviceTimezone, timeZone).format(date));
                } catch (Exception e) {
                    return null;
                }
            } else if (calendarDateStyle != DateStyle.NONE && userTimeStyle == TimeStyle.NONE) {
                try {
                    sb.append(getSimpleDateFormatWithTimeZone(update24HourFormat((SimpleDateFormat) SimpleDateFormat
                            .getDateInstance(parsedDateStyle)), useDeviceTimezone, timeZone).format(date));
                } catch (Exception e) {
                    return null;
                }
            } else if (calendarDateStyle == DateStyle.NONE && userTimeStyle == TimeStyle.NONE) {
                // Both NONE gives an empty string, which relative callers rely on when deciding
                // separators.
                return "";
            }

        } else {
            try {
                sb.append(getSimpleDateFormatWithTimeZone(update24HourFormat((SimpleDateFormat) SimpleDateFormat.
                        getDateTimeInstance(parsedDateStyle, parsedTimeStyle)), useDeviceTimezone, timeZone)
                        .format(date));
            } catch (Exception e) {
                // A formatting failure returns null, not "".
                return null;
            }
        }
        return sb.toString();
    }

    /**
     * returns the respective int value for the input time format style.
     *
     * @param timeStyle
     * @return
     */
    private static int parseTimeFormatStyle(TimeStyle timeStyle) {

        if ( timeStyle == TimeStyle.FULL) {
            return DateFormat.FULL;
        } else if ( timeStyle == TimeStyle.LONG) {
            return DateFormat.LONG;
        } else if ( timeStyle == TimeStyle.SHORT) {
            return DateFormat.SHORT;
        } else if ( timeStyle == TimeStyle.DEFAULT) {
            // DEFAULT time maps to MEDIUM. Only NONE maps to the sentinel.
            return DateFormat.MEDIUM;
        } else {
            return DATE_STYLE_UNIQUE;
        }
    }
    private static int parseDateFormatStyle(DateStyle calendarDateStyle) {

        int parsedDateStyle = DateFormat.SHORT;

        if (calendarDateStyle == DateStyle.FULL) {
            parsedDateStyle = DateFormat.FULL;
        } else if (calendarDateStyle == DateStyle.LONG) {
            parsedDateStyle = DateFormat.LONG;
        } else if (calendarDateStyle == DateStyle.MEDIUM) {
            parsedDateStyle = DateFormat.MEDIUM;
        } else if (calendarDateStyle == DateStyle.SHORT) {
            parsedDateStyle = DateFormat.SHORT;
        } else if (calendarDateStyle == DateStyle.DEFAULT) {
            // DEFAULT date maps to MEDIUM. NONE and MEDIUMWITHDAY map to the sentinel.
            parsedDateStyle = DateFormat.MEDIUM;
        } else {
            parsedDateStyle =  DATE_STYLE_UNIQUE;
        }
        return parsedDateStyle;
    }

    /**
     * Rewrites the locale pattern to follow the 24-hour setting and rebuilds it in the default
     * locale. Any zone set earlier is lost, so set the zone afterwards.
     */
    private static SimpleDateFormat update24HourFormat(SimpleDateFormat format) {
        boolean is24HourFormat = calendarCreator.is24HourFormat();
        String pattern = updateTimePattern(format.toPattern(), is24HourFormat);
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    private static String updateTimePattern(String pattern, boolean is24HourFormat) {
        if (is24HourFormat) {
            // In 24-hour mode h(1-12) becomes H(0-23) and K(0-11) becomes H(0-23), and the " a"
            // AM/PM marker is removed.
            pattern = pattern.replace("h", "H");
            pattern = pattern.replace("K", "H");
            pattern = pattern.replace(" a", "");
        } else {
            pattern = pattern.replace("k", "h");
            pattern = pattern.replace("H", "h");
            // In 12-hour mode the AM/PM marker is added back when the pattern ends with minutes or
            // seconds, or is put after "ss " in the middle.
            if (pattern.endsWith("mm") || pattern.endsWith("ss")) {
                pattern = pattern.concat(" a");
            } else if (!pattern.contains("ss a")) {
                pattern = pattern.replace("ss ", "ss a ");
            }
        }
        return pattern;
    }

    /**
     * Returns null for other types. Callers only pass String, Integer or Long, so unboxing never
     * sees null.
     */
    private static Long getLongValue(Object obj) {
        if (obj instanceof String) {
            return Long.valueOf((String) obj);
        } else if (obj instanceof Integer) {
            return Long.valueOf((Integer)obj);
        } else if (obj instanceof Long) {
            return (Long)obj;
        } else {
            return null;
        }
    }
}
