/*
 * Turns the meta.smart string of a notification payload into an alarm time in epoch milliseconds.
 * The first character picks the format: 'G' with a GMT year, month, day, hour and minute of two
 * digits each plus optional ttl minutes; 'L' with a local hour and minute plus optional ttl; 'W'
 * with a local start and end hour and minute plus optional ttl; or 'I' alone for now. process
 * dispatches to the matching parser, which returns -1 for unparseable, 0 for expired, and
 * otherwise the trigger time. process wraps that value in a ProcessResult, where -1 becomes
 * UNKNOWN and anything else becomes a TIME result.
 */
package com.yahoo.platform.mobile.notification;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import android.util.Log;

import com.yahoo.platform.mobile.notification.SmartNotification.ProcessResult;
import com.yahoo.platform.mobile.notification.SmartNotification.ProcessType;
import com.yahoo.platform.mobile.push.PushLogger;

public class TimeBasedProcessor implements NotificationRule {
	private static final String TAG = "TimeBasedProcessor";

	@Override
	public ProcessResult process(SmartNotification notification) {
		// Any JSONException, including a missing meta or smart field, leaves this at -1.
		long triggerTime = -1;

		try {
			JSONObject meta = notification.getPayload().getJSONObject("meta");
			String smartNoti = meta.getString("smart");

			if (PushLogger.level <= Log.DEBUG) {
				PushLogger.logDebug(TAG, "smart info is " + smartNoti);
			}

			// Each length check runs before its parser so the parser's fixed substrings cannot run
			// past the end. For example "L093" has length 4 and is rejected before parseLocalTime
			// is called.
			if (smartNoti.length() > 0) {
				switch (smartNoti.charAt(0)) {
				case 'G':
					if (smartNoti.length() >= 11) {
						triggerTime = parseGmtTime(smartNoti);
					}
					break;
				case 'L':
					if (smartNoti.length() >= 5) {
						triggerTime = parseLocalTime(smartNoti);
					}
					break;
				case 'W':
					if (smartNoti.length() >= 9) {
						triggerTime = parseWindowTime(smartNoti);
					}
					break;
				case 'I':
					// 'I' must be the whole string, so "I5" yields UNKNOWN.
					if (smartNoti.length() == 1) {
						triggerTime = parseImmediateTime();
					}
					break;
				default:
					break;
				}
			} else {
				if (PushLogger.level <= Log.WARN) {
					PushLogger.logWarn(TAG, "Empty smart info");
				}
			}
		} catch (JSONException e) {
			if (PushLogger.level <= Log.WARN) {
				PushLogger.logWarn(TAG, "JSONException while processing smart notification");
			}
		}

		// A value of 0 still produces a TIME result, which lets the manager tell an expired
		// notification from an unparseable one.
		if (triggerTime != -1) {
			if (PushLogger.level <= Log.INFO) {
				if (triggerTime != 0) {
					PushLogger.logInfo(TAG, "Process smart notification successfully, trigger time is " + triggerTime);
				} else {
					PushLogger.logInfo(TAG, "Process smart notification successfully, this notification is out of date");
				}
			}

			return new ProcessResult(triggerTime);
		} else {
			if (PushLogger.level <= Log.INFO) {
				PushLogger.logInfo(TAG, "Unable to process smart notification");
			}

			return new ProcessResult(ProcessType.UNKNOWN);
		}
	}

	/**
	 * parse smart info of immediate triggered notification
	 *
	 * @return should trigger immediately
	 */
	private static long parseImmediateTime() {
		if (PushLogger.level <= Log.DEBUG) {
			PushLogger.logDebug(TAG, "parseImmediateTime()");
		}

		// The manager schedules an alarm for this moment, which is already due.
		return System.currentTimeMillis();
	}

	/**
	 * parse smart info of local time based notification
	 *
	 * @param smartNoti
	 *            value of the "smart" field
	 * @return -1 if not valid, 0 if out of date, otherwise, it is trigger time
	 */
	private static long parseLocalTime(String smartNoti) {
		long triggerTime = -1L;

		int hourIdx = 1;
		int minuteIdx = 3;

		// Layout after the 'L': characters 1 and 2 are the hour, 3 and 4 the minute, and anything
		// from index 5 on is the ttl in minutes. For example "L093030" gives 09:30 with a ttl of
		// 30.
		String hour = smartNoti.substring(hourIdx, hourIdx + 2);
		String minute = smartNoti.substring(minuteIdx, minuteIdx + 2);
		String ttlMinute = null;

		if (smartNoti.length() > 5) {
			ttlMinute = smartNoti.substring(5, smartNoti.length());
		}

		try {
			int hourField = Integer.valueOf(hour);
			int minuteField = Integer.valueOf(minute);

			// The ttl is parsed before validation, so a bad ttl throws NumberFormatException and
			// the method returns -1 even when the time itself is valid.
			int ttlField = parseTtl(ttlMinute);

			// Hour 24 or minute 60 fails here and leaves -1, because isValidField checks the range
			// instead of relying on Calendar's lenient rollover.
			if (isValidField(Calendar.HOUR_OF_DAY, hourField) && isValidField(Calendar.MINUTE, minuteField)) {
				long thisTime = System.currentTimeMillis();
				triggerTime = computeTriggerTime(thisTime, hourField, minuteField, ttlField);

				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG, "parseLocalTime(), hour is " + hourField + ", minute is " + minuteField + ", ttl is " + ttlField);
				}
			} else {
				if (PushLogger.level <= Log.WARN) {
					PushLogger.logWarn(TAG, "parseLocalTime(), invalid time, hour is " + hourField + ", minute is " + minuteField);
				}
			}
		} catch (NumberFormatException e) {
			if (PushLogger.level <= Log.WARN) {
				PushLogger.logWarn(TAG, "NumberFormatException while parsing local time based smart notification");
			}
		}

		return triggerTime;
	}

	/**
	 * A missing ttl means 1440 minutes (one day), and larger values are capped at 1440. Negative
	 * or non-numeric values throw NumberFormatException, which both callers catch and turn into
	 * -1.
	 */
	private static int parseTtl(String ttlMinute) throws NumberFormatException {
		final int defaultTtl = 1440;
		int ttlField = defaultTtl;

		if (ttlMinute != null) {
			ttlField = Integer.valueOf(ttlMinute);

			if (ttlField < 0) {
				if (PushLogger.level <= Log.WARN) {
					PushLogger.logWarn(TAG, "ttl minute is " + ttlField + ", ttl value should not be < 0");
				}

				throw new NumberFormatException("ttl value < 0");
			} else if (ttlField > defaultTtl) {
				ttlField = defaultTtl;
			}
		}
		return ttlField;
	}

	/**
	 * Picks the next occurrence of hour:minute in the device's time zone and keeps it only if it
	 * falls before now plus the ttl; otherwise the result is 0 (expired). For example, at 08:00
	 * for 09:30 with ttl 1440 the result is today's 09:30. With ttl 60, 08:00 plus one hour is
	 * 09:00, which does not pass 09:30, so the result is 0. At 10:00 with ttl 1440 the candidate
	 * is tomorrow's 09:30, which is before tomorrow's 10:00, so it is kept.
	 */
	private static long computeTriggerTime(long thisTime, int hour, int minute, int ttlMinute) {
		final long ttlMillis = minutesToMillis(ttlMinute);

		final long hourMinuteThisDay = timeOfDayMillis(hour, minute, 0);

		final long hourMinuteNextDay = nextDayMillis(hour, minute, 0);

		long triggerTime = hourMinuteNextDay;
		final long hourMinute59ThisDay = timeOfDayMillis(hour, minute, 59);
		// Comparing against second 59 keeps the current minute as today. A notification arriving
		// at 09:30:20 for 09:30 therefore fires at 09:30:00, already due, rather than a day later,
		// and this holds even with a ttl of 0.
		if (thisTime <= hourMinute59ThisDay) {
			triggerTime = hourMinuteThisDay;
		}

		if (thisTime + ttlMillis > triggerTime) {
			if (PushLogger.level <= Log.DEBUG) {
				if (thisTime <= hourMinuteThisDay) {
					PushLogger.logDebug(TAG, "getTriggerTimeForTTL(), trigger at today, hour is " + hour + ", minute is " + minute);
				} else {
					PushLogger.logDebug(TAG, "getTriggerTimeForTTL(), trigger at tomorrow, hour is " + hour + ", minute is " + minute);
				}
			}
		} else {
			triggerTime = 0;
		}

		return triggerTime;
	}

	/**
	 * parse smart info of GMT time based notification
	 *
	 * @param smartNoti
	 *            value of the "smart" field
	 * @return -1 if not valid, 0 if out of date, otherwise, it is trigger time
	 */
	private static long parseGmtTime(String smartNoti) {
		long triggerTime = -1L;

		// Layout after the 'G': a two-digit year taken as 20YY, then month, day, hour and minute,
		// and from index 11 on the ttl in minutes. This ttl defaults to 0 and, unlike parseTtl, is
		// not capped.
		String year = "20" + smartNoti.substring(1, 3);
		String month = smartNoti.substring(3, 5);
		String day = smartNoti.substring(5, 7);
		String hour = smartNoti.substring(7, 9);
		String minute = smartNoti.substring(9, 11);
		String ttl = null;

		if (smartNoti.length() > 11) {
			ttl = smartNoti.substring(11, smartNoti.length());
		}

		try {
			int yearField = Integer.valueOf(year);
			int monthField = Integer.valueOf(month);
			int dayField = Integer.valueOf(day);
			int hourField = Integer.valueOf(hour);
			int minuteField = Integer.valueOf(minute);

			int ttlMinute = 0;
			if (ttl != null) {
				ttlMinute = Integer.valueOf(ttl);
				if (ttlMinute < 0) {
					if (PushLogger.level <= Log.WARN) {
						PushLogger.logWarn(TAG, "ttl minute is " + ttlMinute + ", ttl value should not be < 0");
					}

					throw new NumberFormatException("ttl value < 0");
				}
			}

			// The year must fall between 2014 and 2046 after prefixing. The day is only checked
			// against 1 to 31, and the default lenient Calendar rolls a day such as 31 in a 30-day
			// month into the next month.
			if (isValidField(Calendar.YEAR, yearField) && isValidField(Calendar.MONTH, monthField)
					&& isValidField(Calendar.DAY_OF_MONTH, dayField) && isValidField(Calendar.HOUR_OF_DAY, hourField)
					&& isValidField(Calendar.MINUTE, minuteField)) {
				long timeGMT = System.currentTimeMillis();
				// All fields are set in GMT, so the device's time zone does not affect this
				// format. The month is shifted below because Calendar months start at 0.
				final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

				// get trigger time
				c.set(yearField, monthField - 1, dayField, hourField, minuteField, 0);
				triggerTime = c.getTimeInMillis();

				// end of the trigger minute
				c.set(yearField, monthField - 1, dayField, hourField, minuteField, 59);
				// There are three cases relative to the target minute, from hh:mm:00 to hh:mm:59
				// GMT. Before or within that minute, the trigger is hh:mm:00; after it but before
				// its end plus the ttl, the trigger is now; later than that, the result is 0. For
				// example, with a target of 12:00 and a ttl of 30, the result is 12:00 at 11:00,
				// the current time at 12:10, and 0 at 12:40, since 12:40 is past 12:30:59. With no
				// ttl, any time after 12:00:59 is expired.
				if (timeGMT > c.getTimeInMillis()) {
					long ttlMillis = minutesToMillis(ttlMinute);
					if (timeGMT < c.getTimeInMillis() + ttlMillis) {
						if (PushLogger.level <= Log.DEBUG) {
							PushLogger.logDebug(TAG, "parseGMTtime(), trigger at current time");
						}
					} else {
						timeGMT = 0;
					}
				} else {
					timeGMT = triggerTime;
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger.logDebug(TAG, "parseGMTtime(), trigger at GMT year " + yearField + ", month " + monthField + ", day " + dayField
								+ ", hour " + hourField + ", minute " + minuteField);
					}
				}

				triggerTime = timeGMT;
			} else {
				if (PushLogger.level <= Log.WARN) {
					PushLogger.logWarn(TAG, "parseGMTtime(), invalid time, year is " + yearField + ", month is " + monthField + ", day is " + dayField
							+ ", hour is " + hourField + ", minute is " + minuteField);
				}
			}
		} catch (NumberFormatException e) {
			if (PushLogger.level <= Log.WARN) {
				PushLogger.logWarn(TAG, "NumberFormatException while parsing GMT time based smart notification");
			}
		}

		return triggerTime;
	}

	/**
	 * parse smart info of time window based notification
	 *
	 * @param smartNoti
	 *            value of the "smart" field
	 * @return -1 if not valid, 0 if out of date, otherwise, it is trigger time
	 */
	private static long parseWindowTime(String smartNoti) {
		long triggerTime = -1L;

		// Layout after the 'W': start hour, start minute, end hour and end minute, two digits
		// each, then the ttl from index 9. For example "W09001700" is 09:00 to 17:00 local time
		// with the default ttl of 1440.
		String startHour = smartNoti.substring(1, 3);
		String startMinute = smartNoti.substring(3, 5);
		String endHour = smartNoti.substring(5, 7);
		String endMinute = smartNoti.substring(7, 9);
		String ttlMinute = null;

		if (smartNoti.length() > 9) {
			ttlMinute = smartNoti.substring(9, smartNoti.length());
		}

		try {
			int startHourField = Integer.valueOf(startHour);
			int startMinuteField = Integer.valueOf(startMinute);
			int endHourField = Integer.valueOf(endHour);
			int endMinuteField = Integer.valueOf(endMinute);
			int ttlField = parseTtl(ttlMinute);

			if (isValidField(Calendar.HOUR_OF_DAY, startHourField) && isValidField(Calendar.MINUTE, startMinuteField)
					&& isValidField(Calendar.HOUR_OF_DAY, endHourField) && isValidField(Calendar.MINUTE, endMinuteField)) {
				final long startTime = timeOfDayMillis(startHourField, startMinuteField, 0);

				final long endTime = timeOfDayMillis(endHourField, endMinuteField, 59);

				// Both ends fall on today's date, so a window that crosses midnight, such as 22:00
				// to 06:00, has its start after its end and is rejected with -1.
				if (startTime <= endTime) {
					long nowTime = System.currentTimeMillis();
					// The window includes the whole end minute, up to hh:mm:59. For example, with
					// a 09:00 to 17:00 window at 18:00 and ttl 1440, the next start is tomorrow's
					// 09:00, before 18:00 plus 24 hours, so that becomes the trigger. At 07:00
					// with ttl 60, 08:00 does not pass today's 09:00, so the result is 0.
					if (nowTime >= startTime && nowTime <= endTime) {
						triggerTime = nowTime;
					} else {
						// outside the window: trigger at the next start time if the ttl allows it
						triggerTime = computeTriggerTime(nowTime, startHourField, startMinuteField, ttlField);
					}
				} else {
					if (PushLogger.level <= Log.DEBUG) {
						PushLogger.logDebug(TAG, "parseWindowTime(), start time is later than end time");
					}

					triggerTime = -1;
				}

				if (PushLogger.level <= Log.DEBUG) {
					PushLogger.logDebug(TAG, "parseWindowTime(), start hour is " + startHourField + ", start minute is " + startMinuteField
							+ ", end hour is " + endHourField + ", endMinute is " + endMinuteField + ", ttlMinute is " + ttlField);
				}
			} else {
				if (PushLogger.level <= Log.WARN) {
					PushLogger.logWarn(TAG, "parseWindowTime(), invalid time, start hour is " + startHourField + ", start minute is " + startMinuteField + ", end hour is " + endHourField + ", endMinute is " + endMinuteField);
				}
			}

		} catch (NumberFormatException e) {
			if (PushLogger.level <= Log.WARN) {
				PushLogger.logWarn(TAG, "NumberFormatException while parsing window time based smart notification");
			}
		}

		return triggerTime;
	}

	private static long timeOfDayMillis(int hour, int minute, int second) {
		return calendarAt(hour, minute, second).getTimeInMillis();
	}

	/**
	 * Today's date in the device's default time zone with hour, minute and second replaced; the
	 * millisecond field keeps the current value from getInstance.
	 */
	private static Calendar calendarAt(int hour, int minute, int second) {
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		return c;
	}

	private static long nextDayMillis(int hour, int minute, int second) {
		return nextDayCalendar(hour, minute, second).getTimeInMillis();
	}

	/**
	 * Adding one day to DATE keeps the wall-clock hour and minute, so tomorrow's time is the same
	 * hh:mm even across a daylight-saving change.
	 */
	private static Calendar nextDayCalendar(int hour, int minute, int second) {
		final Calendar c = calendarAt(hour, minute, second);
		c.add(Calendar.DATE, 1);
		return c;
	}

	/**
	 * The 60L makes the multiplication long, so even large minute counts do not overflow int.
	 */
	private static long minutesToMillis(int minutes) {
		return minutes * 60L * 1000L;
	}

	/**
	 * Ranges are in the string's own terms, not Calendar's: MONTH is 1 to 12 and YEAR is the 20YY
	 * value. Any field not listed here is invalid.
	 */
	private static boolean isValidField(int field, int value) {
		boolean valid = true;

		switch (field) {
		case Calendar.YEAR:
			if (value < 2014 || value > 2046) {
				valid = false;
			}
			break;
		case Calendar.MONTH:
			if (value < 1 || value > 12) {
				valid = false;
			}
			break;
		case Calendar.DAY_OF_MONTH:
			if (value < 1 || value > 31) {
				valid = false;
			}
			break;
		case Calendar.HOUR_OF_DAY:
			if (value < 0 || value > 23) {
				valid = false;
			}
			break;
		case Calendar.MINUTE:
			if (value < 0 || value > 59) {
				valid = false;
			}
			break;

		default:
			valid = false;
			break;
		}

		return valid;
	}
}
