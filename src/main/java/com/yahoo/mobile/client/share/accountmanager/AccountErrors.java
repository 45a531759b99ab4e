/*
 * Turns raw error codes into the library's own codes and those into user-facing text. mapErrorCode
 * folds an error code plus an HTTP sub code into 2200 or one of 2300 to 2308. getErrorMessage maps
 * those codes, along with others, to a string. Every code mapErrorCode can return has its own case
 * in getErrorMessage, so the first method's output is always a usable input to the second.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Context;
import android.content.res.Resources;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.logging.Log;

/**
 * Helpers for mapping error to localized error.
 */
public class AccountErrors {

    /**
     * Unlisted error codes keep the starting value 2200, which getErrorMessage shows as the
     * transport error. Only code 500 looks at httpSubErrorCode; for every other code the sub code
     * is ignored.
     */
    public static int mapErrorCode(int errorCode, int httpSubErrorCode) {
        int mappedErrorCode = 2200;
        switch (errorCode) {
            // HTTP error, refined by its sub error code
            case 500:
                // Example: errorCode 500 with sub code 4 gives 2301, the airplane-mode text; 500
                // with an unlisted sub code such as 3 gives 2300, the no-connection text.
                switch (httpSubErrorCode) {
                    case 2:
                        mappedErrorCode = 2302;
                        break;

                    case 4:
                        mappedErrorCode = 2301;
                        break;

                    case 5:
                        mappedErrorCode = 2303;
                        break;

                    case 6:
                        mappedErrorCode = 2304;
                        break;

                    default:
                        mappedErrorCode = 2300;
                        break;
                }
                break;

            // 2308 maps to itself, so passing it in raw or already mapped gives the same result.
            case 2308:
                mappedErrorCode = 2308;
                break;

            // 4000 and 4002 become 2305 and 2306, which show the no-connection and
            // authentication-required texts.
            case 4000:
                mappedErrorCode = 2305;
                break;

            case 4002:
                mappedErrorCode = 2306;
                break;

            case 123457:
                mappedErrorCode = 2307;
                break;

        }
        return mappedErrorCode;
    }

    /**
     * <p>
     * Obtain error message directly from error code.
     * </p>
     *
     * @param ctx Context used to load the message
     * @param errorCode Input error code
     * @return error message associated with error code, default message if not found
     */
    public static String getErrorMessage(Context ctx, int errorCode) {
        // The message stays empty when the context, application context or resources are null;
        // each of those cases logs an error and returns the empty string.
        String message = "";

        if (ctx == null) {
            Log.errorMessage("AccountErrors",
                    "getMessage got a null context");
        } else {
            Context appContext = ctx.getApplicationContext();
            if (null == appContext) {
                Log.errorMessage("AccountErrors",
                        "getMessage got a null app context");
            } else {
                Resources resources = appContext.getResources();
                if (null == resources) {
                    Log.errorMessage("AccountErrors",
                            "getMessage got a null resource");
                } else {
                    // Several codes share one message: 100, 200 and 1242 all give the
                    // session-expired text, and 2300, 2305 and 2307 all give the no-connection
                    // text.
                    switch (errorCode) {
                        case 100:
                        case 200:
                            message = ctx.getString(R.string.account_login_session_expired);
                            break;

                        // SSO Error
                        case 1212:
                        case 1235:
                            message = ctx.getString(R.string.account_login_invalid_uid_or_password_error);
                            break;

                        case 1213:
                            message = ctx.getString(R.string.account_login_acct_antibot_state_error);
                            break;

                        case 1214:
                        case 1221:
                            message = ctx.getString(R.string.account_login_acct_antibot_state_max_retries_error);
                            break;

                        case 1218:
                            message = ctx.getString(R.string.account_login_acct_locked_state_error);
                            break;

                        case 1219:
                            message = ctx.getString(R.string.account_login_invalid_challenge_error);
                            break;

                        case 1236:
                            message = ctx.getString(R.string.account_login_too_many_failed_attempts);
                            break;

                        case 1238:
                            message = ctx.getString(R.string.account_login_user_below_13_yrs_error);
                            break;

                        case 1241:
                            message = ctx.getString(R.string.account_login_second_challenge_no_attempts);
                            break;

                        case 1242:
                            message = ctx.getString(R.string.account_login_session_expired);
                            break;

                        // 2200 is mapErrorCode's fallback, so unknown raw errors that went through
                        // mapping end here as a transport error.
                        case 2200:
                            message = ctx.getString(R.string.account_login_transport_error);
                            break;

                        // This case and 5556 to 5558 return fixed English text instead of a string
                        // resource, so they do not follow the device locale.
                        case 2201:
                            message = "Invalid uid error";
                            break;

                        case 2202:
                            message = ctx.getString(R.string.account_unable_to_add_account);
                            break;

                        // HTTP Errors
                        case 2300:
                        case 2305:
                        case 2307:
                            message = ctx.getString(R.string.account_no_internet_connection);
                            break;
                        case 2301:
                            message = ctx.getString(R.string.account_login_airplane_mode);
                            break;
                        // 2302 is what mapErrorCode gives for code 500 with sub code 2.
                        case 2302:
                            message = ctx.getString(R.string.account_network_timeout);
                            break;
                        // 2303 comes from code 500 with sub code 5, and 2306 from raw code 4002;
                        // both show the authentication-required text.
                        case 2303:
                        case 2306:
                            message = ctx.getString(R.string.account_network_authentication_required);
                            break;
                        case 2304:
                            message = ctx.getString(R.string.account_network_unreachable);
                            break;
                        case 2308:
                            message = ctx.getString(R.string.account_error_check_date_time);
                            break;

                        case 2500:
                            message = ctx.getString(R.string.account_info_forbidden);
                            break;

                        case 2999:
                            message = ctx.getString(R.string.account_login_default_error);
                            break;

                        case 5556:
                            message = "No credentials found corresponding to email address";
                            break;

                        case 5557:
                            message = "Email address invalid format";
                            break;

                        case 5558:
                            message = "Email address is empty or null";
                            break;

                        // Any code without a case, including zero or a negative one, falls back to
                        // the same default text as 2999.
                        default:
                            message = ctx.getString(R.string.account_login_default_error);
                            break;
                    }
                }
            }
        }
        return message;
    }
}
