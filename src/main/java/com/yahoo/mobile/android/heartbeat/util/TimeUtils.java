/*
 * Turns a creation time given in seconds since the epoch into display text. formatTimeAgo produces
 * short labels chosen by age bucket, and formatRelativeTime uses the platform's relative-time
 * string.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.yahoo.mobile.android.heartbeat.R;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static String formatTimeAgo(Context context, Long createdTime) {

        // A null createdTime returns this empty string.
        String relativeTimeString = "";

        if (createdTime != null) {
            // Converts the input from seconds to milliseconds.
            long createdMilliseconds = createdTime * 1000;
            // Future times are clamped to 0, so they show as "just now".
            long timeDifference = Math.max(System.currentTimeMillis() - createdMilliseconds, 0);

            // Buckets are checked from largest to smallest. 3 days 5 hours gives 3 from integer
            // division, so ABBR_DAY is shown with "3"; counts are always truncated.
            if (timeDifference >= DateUtils.DAY_IN_MILLIS * 365) {
                relativeTimeString = DateUtils.formatDateTime(context, createdMilliseconds, DateUtils.FORMAT_NUMERIC_DATE);

            } else if (timeDifference >= DateUtils.WEEK_IN_MILLIS) {
                relativeTimeString = DateUtils.formatDateTime(context, createdMilliseconds, DateUtils.FORMAT_ABBREV_MONTH);

            } else if (timeDifference >= DateUtils.DAY_IN_MILLIS) {
                relativeTimeString = context.getString(R.string.ABBR_DAY, (timeDifference / DateUtils.DAY_IN_MILLIS) + "");

            } else if (timeDifference >= DateUtils.HOUR_IN_MILLIS) {
                relativeTimeString = context.getString(R.string.ABBR_HOUR, (timeDifference / DateUtils.HOUR_IN_MILLIS) + "");

            } else if (timeDifference >= DateUtils.MINUTE_IN_MILLIS * 5) {
                // Covers ages from 5 to 59 minutes; anything under 5 minutes falls through to
                // "just now".
                relativeTimeString = context.getString(R.string.ABBR_MINUTE, (timeDifference / DateUtils.MINUTE_IN_MILLIS) + "");

            } else {
                // Less than 5 minutes.
                relativeTimeString = context.getString(R.string.just_now);

            }
        }

        return relativeTimeString;
    }

    public static String formatRelativeTime(Long createdTime) {
        if (createdTime == null) {
            return "";
        }
        // The span is measured against the current time.
        return DateUtils.getRelativeTimeSpanString(TimeUnit.SECONDS.toMillis(createdTime)).toString();
    }

}
