package com.flurry.android.impl.analytics.report;

import android.location.Location;

import java.util.List;
import java.util.Map;

/**
 * Mutable holder for one session's report fields, read in a fixed order by the
 * FlurryAnalyticsSessionReport constructor. The numeric defaults of -1 are written unchanged when
 * never set. The String fields version, locale, time zone and user id have no default and must be
 * set, because writeUTF rejects null. Collections may stay null and are then written as empty. No
 * copies are made: setters store references and getters return them, so later changes by the
 * caller show up in the report built afterward. No field is checked or synchronized here.
 */
public class FlurryAnalyticsSessionReportDataHolder {

    /**
     * Analytics report Android version String
     */
    private String mVersion;

    /**
     * Time session started.
     */
    private long mSessionStartTime = -1;

    /**
     * Total time of session.
     */
    private long mSessionLength = -1;

    /**
     * Total time spent in the session in paused state.
     */
    private long mPauseTime = -1;

    /**
     * Additional session properties.
     */
    private Map<String, String> mSessionProperties;

    /**
     * Information on how the app was opened.
     */
    private String mSessionOrigin;

    /**
     * Deep link data.
     */
    private String mDeepLink;

    /**
     * Extra session property parameters.
     */
    private Map<String, String> mSessionPropertyParams;

    /**
     * User's locale as String
     */
    private String mLocale;

    /**
     * Time zone user device is set to.
     */
    private String mTimeZone;

    /**
     * State of network at time of report.
     */
    private int mNetworkStatus = -1;

    /**
     * Device orientation at start of session or at last change
     */
    private int mScreenOrientation = 0;

    /**
     * User's id.
     */
    private String mUserId;

    /**
     *  User location data.
     */
    private Location mLocation;

    /**
     * Number of page views in the session
     */
    private int mPageViewCount = -1;

    /**
     * Counts of occurrences of each event.
     */
    private Map<String, EventCount> mEventCounts;

    /**
     * Events logged in the session.
     */
    private List<EventLog> mEvents;

    /**
     * Denotes whether the event logs recorded in this session are complete.
     */
    private boolean mEventLogComplete = false;

    /**
     * User's gender, -1 if not set.
     */
    private byte mGender = -1;

    /**
     * User's birth date.
     */
    private Long mBirthDate;

    /**
     * Errors recorded.
     */
    private List<ErrorLog> mErrors;

    /**
     * Total error count, including more than those recorded
     */
    private int mErrorCount = -1;

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setSessionStartTime(long sessionStartTime) {
        mSessionStartTime = sessionStartTime;
    }

    public long getSessionStartTime() {
        return mSessionStartTime;
    }

    public void setSessionLength(long sessionLength) {
        mSessionLength = sessionLength;
    }

    public long getSessionLength() {
        return mSessionLength;
    }

    public void setPauseTime(long pauseTime) {
        mPauseTime = pauseTime;
    }

    public long getPauseTime() {
        return mPauseTime;
    }

    /**
     * The map is kept by reference. Each of its entries is serialized with an extra 0 byte, unlike
     * the params map.
     */
    public void setSessionProperties(Map<String, String> sessionProperties) {
        mSessionProperties = sessionProperties;
    }

    public Map<String, String> getSessionProperties() {
        return mSessionProperties;
    }

    public void setSessionOrigin(String sessionOrigin) {
        mSessionOrigin = sessionOrigin;
    }

    public String getSessionOrigin() {
        return mSessionOrigin;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public void setSessionPropertyParams(Map<String, String> sessionPropertyParams) {
        mSessionPropertyParams = sessionPropertyParams;
    }

    public Map<String, String> getSessionPropertyParams() {
        return mSessionPropertyParams;
    }

    public void setLocale(String locale) {
        mLocale = locale;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setNetworkStatus(int networkStatus) {
        mNetworkStatus = networkStatus;
    }

    public int getNetworkStatus() {
        return mNetworkStatus;
    }

    public void setScreenOrientation(int screenOrientation) {
        mScreenOrientation = screenOrientation;
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Location is written only when non-null. Its coordinates are truncated at write time, not
     * here.
     */
    public void setLocation(Location location) {
        mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setPageViewCount(int pageViewCount) {
        mPageViewCount = pageViewCount;
    }

    public int getPageViewCount() {
        return mPageViewCount;
    }

    /**
     * The byte is written as-is. -1 means not set.
     */
    public void setGender(byte gender) {
        mGender = gender;
    }

    public byte getGender() {
        return mGender;
    }

    /**
     * Null means no birth date. When present, the value is written as a long.
     */
    public void setBirthDate(Long birthDate) {
        mBirthDate = birthDate;
    }

    public Long getBirthDate() {
        return mBirthDate;
    }

    public void setEventCounts(Map<String, EventCount> eventCounts) {
        mEventCounts = eventCounts;
    }

    public Map<String, EventCount> getEventCounts() {
        return mEventCounts;
    }

    /**
     * The list is written in order with its size as a 16-bit count.
     */
    public void setEvents(List<EventLog> events) {
        mEvents = events;
    }

    public List<EventLog> getEvents() {
        return mEvents;
    }

    public void setEventLogComplete(boolean eventLogComplete) {
        mEventLogComplete = eventLogComplete;
    }

    public boolean getEventLogComplete() {
        return mEventLogComplete;
    }

    /**
     * May exceed the size of the errors list. It is written separately from the error bodies,
     * which are capped by total size.
     */
    public void setErrorCount(int errorCount) {
        mErrorCount = errorCount;
    }

    public int getErrorCount() {
        return mErrorCount;
    }

    /**
     * Entries are kept in order. Serialization stops at the first error that pushes the cumulative
     * size past the limit.
     */
    public void setErrors(List<ErrorLog> errors) {
        mErrors = errors;
    }

    public List<ErrorLog> getErrors() {
        return mErrors;
    }
}
