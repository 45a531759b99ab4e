/*
 * Decides whether an AuthResponse from sign-in is usable. hasAllCredentials first checks the
 * result status and the field that status needs. It then asks the Authenticator which credential
 * types it requires and checks each one through isCredentialPresent, which routes to hasToken,
 * hasAllRequiredFields or hasScrumb. All methods are static and hold no state.
 */
package com.yahoo.mobile.client.share.account.api;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

public class AccountValidator {

    /**
     * Returns true only when the status check passes and every requested credential type is
     * present. An empty list of types passes once the status is good.
     */
    public static boolean hasAllCredentials(AuthResponse authResponse, Authenticator authenticator) {
        // This is not a successful response.
        if (!hasNoError(authResponse)) {
            return false;
        }

        Iterable<String> credentialTypes = authenticator.getCredentialTypes();

        for (String credentialType : credentialTypes) {
            if (!isCredentialPresent(credentialType, authResponse)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Status 0 or 1260 counts as success only with a non-empty login, and 1261 only with a
     * non-empty migration URI. Any other status fails, and so does status 1261 with an empty
     * migration URI, even if a login is set.
     */
    private static boolean hasNoError(AuthResponse response) {
        int status = response.getResult();

        if (status == 0 ||
                status == 1260) {
            return !StringUtils.isEmpty(response.getLogin());
        } else if (status == 1261) {
            return !StringUtils.isEmpty(response.getTumblrMigrationUri());
        }

        return false;
    }

    /**
     * Types other than "token", "cookies" and "scrumb" count as present, so an unrecognised type
     * never blocks success. Matching is case-sensitive.
     */
    private static boolean isCredentialPresent(String credentialType, AuthResponse authResponse) {
        if (credentialType.equals("token")) {
            return hasToken(authResponse);
        } else if (credentialType.equals("cookies")) {
            return hasAllRequiredFields(authResponse);
        } else if (credentialType.equals("scrumb")) {
            return hasScrumb(authResponse);
        } else {
            return true;
        }
    }

    /**
     * The Y cookie, the T cookie and the T cookie expiry must all be non-empty, and both cookies
     * must pass AccountUtils.isCookieValid. The remaining cookies are validated only when present.
     */
    public static boolean hasAllRequiredFields(AuthResponse response) {
        boolean allFilled = !StringUtils.isEmpty(response.getYCookie()) && !StringUtils.isEmpty(response.getTCookie()) && !StringUtils.isEmpty(response.getTCookieExpiry());

        if (!allFilled) {
            return false;
        }

        boolean allValid = AccountUtils.isCookieValid(response.getYCookie()) && AccountUtils.isCookieValid(response.getTCookie());

        if(allValid) {
            //B_COOKIE can be null in valid cases.
            allValid &= StringUtils.isEmpty(response.getBCookie()) || AccountUtils.isCookieValid(response.getBCookie());
            //SSL_COOKIE can be null in valid cases.
            allValid &= StringUtils.isEmpty(response.getSslCookie()) || AccountUtils.isCookieValid(response.getSslCookie());
            //AO_COOKIE can be null in valid cases.
            allValid &= StringUtils.isEmpty(response.getAoCookie()) || AccountUtils.isCookieValid(response.getAoCookie());
            //F_COOKIE can be null in valid cases.
            allValid &= StringUtils.isEmpty(response.getFCookie()) || AccountUtils.isCookieValid(response.getFCookie());
            //FS_COOKIE can be null in valid cases.
            allValid &= StringUtils.isEmpty(response.getFsCookie()) || AccountUtils.isCookieValid(response.getFsCookie());
        }

        return allFilled && allValid;
    }

    public static boolean hasToken(AuthResponse response) {
        return !StringUtils.isEmpty(response.getToken());
    }

    public static boolean hasScrumb(AuthResponse response) {
        return !StringUtils.isEmpty(response.getScrumb());
    }
}
