package com.yahoo.mobile.client.share.search;

import android.content.Context;

import com.yahoo.mobile.client.android.resources.ResourceIds;

/**
 * A failed search: which command (2 web, 4 local, 13 image, ...) and why. Codes: 1 request
 * error, 2 process error (the answer could not be read), 3 no connection, 4 network error,
 * 6 no location.
 */
public class SearchError {
    public static final int REQUEST_ERROR = 1;
    public static final int PROCESS_ERROR = 2;
    public static final int NO_CONNECTION = 3;
    public static final int NETWORK_ERROR = 4;
    public static final int NO_LOCATION = 6;

    private final int mCommandType;
    private final int mErrorCode;
    private final Object mDetail;

    public SearchError(int commandType, int errorCode, Object detail) {
        mCommandType = commandType;
        mErrorCode = errorCode;
        mDetail = detail;
    }

    public int getCommandType() {
        return mCommandType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Object getDetail() {
        return mDetail;
    }

    /**
     * commandType is not read; the text depends on errorCode alone.
     */
    public static String getErrorMessageFromErrorCode(Context context, int errorCode, int commandType) {
        switch (errorCode) {
            case NO_CONNECTION:
                return context.getString(ResourceIds.String.yssdk_no_internet);
            case NETWORK_ERROR:
                return context.getString(ResourceIds.String.yssdk_network_error);
            case NO_LOCATION:
                return context.getString(ResourceIds.String.yssdk_local_no_location);
            case PROCESS_ERROR:
                return context.getString(ResourceIds.String.yssdk_processing);
            // REQUEST_ERROR and any code not listed above land here.
            default:
                return context.getString(ResourceIds.String.yssdk_request_error);
        }
    }

    /** Whether the search itself failed (no answer, or one that could not be read), not its results. */
    public static boolean isProcessError(int errorCode) {
        // REQUEST_ERROR and NO_LOCATION are not counted.
        return errorCode == PROCESS_ERROR || errorCode == NO_CONNECTION || errorCode == NETWORK_ERROR;
    }

    /** Whether trying again may help (the network failed), so a retry button is offered. */
    public static boolean shouldRetryOnError(int errorCode) {
        // PROCESS_ERROR counts as a process error but is not offered a retry.
        return errorCode == NO_CONNECTION || errorCode == NETWORK_ERROR;
    }

    /** The "no results" message of a command type. */
    public static String getDefaultErrorMessageForCommandType(Context context, int commandType) {
        // Any type other than 4 or 13, unknown ones included, gets the web text.
        switch (commandType) {
            case 4:
                return context.getString(ResourceIds.String.yssdk_no_local_results_found);
            case 13:
                return context.getString(ResourceIds.String.yssdk_no_image_results_found);
            default:
                return context.getString(ResourceIds.String.yssdk_no_web_results_found);
        }
    }

    @Override
    public String toString() {
        // A missing detail prints as "null".
        return "SearchError(" + mCommandType + ", " + mErrorCode + ", " + mDetail + ")";
    }
}
