/*
 * Creates calendars either in the device's default zone or in a fixed zone, and reports the
 * 24-hour clock setting using a Context taken from the dependency injector.
 */
package com.yahoo.mobile.android.broadway.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class BroadwayCalendar {

    public GregorianCalendar newCalendar(boolean isLocalDateTime, TimeZone timeZone) {
        GregorianCalendar calendar;
        // Local date-times keep the default zone; otherwise a null zone falls back to GMT.
        if (isLocalDateTime) {
            calendar = new GregorianCalendar();
        } else {
            calendar = new GregorianCalendar();
            if (timeZone == null) {
                calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            } else {
                calendar.setTimeZone(timeZone);
            }
        }
        return calendar;
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(DependencyInjector.get(Context.class, new Annotation[0]));
    }

}
