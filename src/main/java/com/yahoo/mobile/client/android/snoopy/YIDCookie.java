package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.ErrorCode;
import com.yahoo.uda.yi13n.Yi13n;

import org.apache.http.cookie.Cookie;

/**
 * This class encapsulates YID cookie / YID cookie-related operations
 */
public class YIDCookie {
	public static String BCOOKIE_KEY = "bcookie";

	/**
	 * @return the bcookie from Yi13n.
	 */
	public static String getBcookie() {
		// Returns whatever Yi13n holds; callers such as the feedback request add the "B=" prefix
		// themselves.
		return Yi13n.getInstance().getBcookie();
	}

	/**
	 * @return bcookie cookie from Yi13n
	 */
	public static Cookie getCookie() {
		return Yi13n.getInstance().getBcookieCookie();
	}   

	/**
	 * Fetches the bcookie through Yi13n.
	 * 
	 * @param callback Optional object to notify the caller of the call
	 *                 result, can be null
	 */
	public static void fetchBcookie(final SnoopyGetBcookieCallBack callback) {
		// Stays null when no callback is given, so Yi13n is asked to fetch without reporting back.
		Yi13n.BcookieCallback yi13nCallback = null;
		if (callback != null) {
			yi13nCallback = new Yi13n.BcookieCallback() {
				@Override
				public void onBcookie(String bcookie, ErrorCode error) {
					// A null error code maps to null, which callers read as success.
					YSNSnoopyError snoopyError = toSnoopyError(error);					
					callback.onResult(bcookie, snoopyError);
				}
			};
		}

		Yi13n.getInstance().fetchBcookie(yi13nCallback);		
	}

	/**
	 * Saves the given bcookie value through Yi13n.
	 * 
	 * @param bcookie  The bcookie value.
	 *                 
	 * @param callback Optional object to notify the caller of the cookie-set
	 *                 operation result, can be null
	 */
	public static void setBcookie(String bcookie, final SnoopySetBcookieCallback callback) {
		Yi13n.ErrorCallback yi13nCallback = null;
		if (callback != null) {
			yi13nCallback = new Yi13n.ErrorCallback() {
				@Override
				public void onError(ErrorCode error) {
					// A null error means the set succeeded; the callback is told first, then
					// cookies are synced.
					YSNSnoopyError result = toSnoopyError(error);
					callback.onResult(result);
					
					// Trigger a cookie sync once the bcookie was set successfully.
					if (error == null) {
						YSNSnoopy.getInstance().syncCookies();
					}
				}
			};
		}
		
		Yi13n.getInstance().setPromotedV4BCookie(bcookie, yi13nCallback);
	}

	/**
	 * Clears the bcookie for the given domain and triggers a cookie sync.
	 */
	public static void removeBcookie(String domain) {
		// Cleared first so the following sync sees the removed cookie.
		Yi13n.getInstance().clearPromotedV4BCookie(domain);
		YSNSnoopy.getInstance().syncCookies();
	}

	/**
	 * @return the YID from Yi13n.
	 */
	public static String getYid() {
		return Yi13n.getInstance().getPromotedV4BCookie();
	}

	/**
	 * Saves a cookie value through Yi13n.
	 * 
	 * @param name  Name of the cookie
	 * 
	 * @param value Value of the cookie
	 */
	public static void setCookieValue(String name, String value) {
		Yi13n.getInstance().setCookie(name, value);
	}

	/**
	 * Returns if YID cookie is available
	 * 
	 * @return <code>true</code> if YID cookie (bcookie) exists
	 */
	public static boolean isEnabled() {
		return Yi13n.getInstance().isPromotedV4BCookieSet();
	}   

	/**
	 * Callback for getting bcookie, errorCode is null if the call is successful. 
	 */
	public interface SnoopyGetBcookieCallBack {

		void onResult(String bcookie, YSNSnoopyError errorCode);
	}

	/**
	 * Callback for setting bcookie, errorCode is null if the call is successful. 
	 */
	public interface SnoopySetBcookieCallback {

		void onResult(YSNSnoopyError errorCode);
	}

	/** Returns the corresponding {@link YSNSnoopyError} of the given {@link ErrorCode}. */
	static YSNSnoopyError toSnoopyError(ErrorCode error) {
		YSNSnoopyError result = null;
		
		// map com.yahoo.uda.yi13n.ErrorCode -> Snoopy.YSNSnoopyError
		if (error == null) {
			result = null;
		} else {
			switch (error) {
			case ERR_BC_INVALID_FORMAT:
				result = YSNSnoopyError.SNOOPY_ERR_BC_INVALID_FORMAT;
				break;
			case ERR_BC_NOT_AVAILABLE:
				result = YSNSnoopyError.SNOOPY_ERR_BC_NOT_AVAILABLE;
				break;
			case ERR_BC_MATCH_NOTFOUND:
				result = YSNSnoopyError.SNOOPY_ERR_BC_MATCH_NOTFOUND;
				break;
			case ERR_NETWORK:
				result = YSNSnoopyError.SNOOPY_ERR_NETWORK;
				break;
			case ERR_YI13N_NOT_INITIALIZED:
				result = YSNSnoopyError.SNOOPY_ERR_YI13N_NOT_INITIALIZED;
				break;
			case ERR_UNKNOWN:
				result = YSNSnoopyError.SNOOPY_ERR_UNKNOWN;
				break;
			default:
				result = YSNSnoopyError.SNOOPY_ERR_UNKNOWN_YI13N_ERROR;
				break;
			}
		}
		return result;
	}
}
