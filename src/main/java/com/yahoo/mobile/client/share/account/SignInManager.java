package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import com.yahoo.mobile.client.share.account.AccountManagerImpl.AccountImpl;
import com.yahoo.mobile.client.share.account.api.AccountValidator;
import com.yahoo.mobile.client.share.account.api.AuthResponse;
import com.yahoo.mobile.client.share.account.api.Authenticator;
import com.yahoo.mobile.client.share.account.error.AccountException;
import com.yahoo.mobile.client.share.accountmanager.AccountErrors;
import com.yahoo.mobile.client.share.accountmanager.AccountHttpClient;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.TelemetrySession;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.http.HttpStatusException;

import java.util.Locale;

import org.json.JSONException;

/**
 * <p>
 * Manages the sign-in process for an account.
 *
 */
public class SignInManager {

    // member vars
    AccountHttpClient credentialsFetcher;
    private Context context;
    AccountImpl account;

    /**
     * Constructor accepting the credentials fetcher instance, a {@link Context} object, and the
     * account
     */
    public SignInManager(AccountHttpClient credentialsFetcher, Context context, AccountImpl account) {
        this.credentialsFetcher = credentialsFetcher;
        this.context = context;
        this.account = account;
    }

    /**
     * <p>
     * Resolves the user name that should be used for the account.
     * </p>
     * <p>
     * If an Android account already exists for the yid or alias, its name is used. Otherwise the
     * alias is used, falling back to the yid when the alias is empty.
     * </p>
     *
     * @param alias The alias provided by the auth service
     * @param yid The user's yahoo id
     * @return the resolved user name
     */
    String resolveUserName(String alias, String yid) {
        // An existing Android account's name takes precedence so that re-signing in with a
        // different alias or yid reuses that account; an empty alias falls back to the yid, which
        // may itself be null or empty.
        String userName = null;

        // If there is already an account associated with the alias, use it's name
        Account account = AccountUtils.findAccountByNameOrId(this.context, yid, alias);
        if (account != null) {
            userName = account.name;
        } else {
            userName = alias;

            if (StringUtils.isEmpty(userName)) {
                // No alias; maybe we have a yid?
                userName = yid;
            }
        }
        return userName;
    }

    /**
     * <p>
     * Retrieves the account for the resolved user name and creates the local Android account if
     * it does not exist yet.
     * </p>
     * <p>
     * If the Android account cannot be created, the account state is set to failure and a
     * {@link SignInException} is thrown.
     * </p>
     *
     * @param alias The user's username
     * @param yid The user's yahoo id
     * @throws SignInException If an Android account could not be created
     */

    void initAccount(String alias, String yid) throws SignInException {

        // This replaces the manager's account with the one for the resolved name, so later
        // saveState and setToken calls act on that account rather than the one passed to the
        // constructor.
        String username = resolveUserName(alias, yid);

        this.account = ((AccountImpl)AccountManagerImpl.getInstance(this.context).getAccount(username));

        // Create the android account if it does not exist
        Account androidAccount = AccountUtils.findAccount(this.context, account.getEmail());
        // The Android account is created only when none exists for the email; a failed creation
        // marks the account FAILURE before throwing 2202.
        if (null == androidAccount && !account.addAccount()) {
            account.saveState(SignInState.FAILURE);
            throw createException(2202,
                AccountErrors.getErrorMessage(this.context, 2202));
        }

        // Set the user name
        account.setUsername(alias);
        account.setYid(yid);

    }

    /**
     * <p>
     * Signs in using an slcc token.
     * </p>
     *
     * @param slccToken The slcc token; if empty, the account's stored slcc token is used
     * @return The {@link AccountImpl} object representing the login, or null if no token was
     *         returned.
     * @throws SignInException If the credential fetching process fails; the exception includes the
     *             error code in the associated {@link AccountErrors} object.
     */
    public AccountImpl signIn(String slccToken) throws IllegalArgumentException, SignInException {
        // An empty argument falls back to the stored slcc token; when that is empty too,
        // fetchCredentials throws 5555.
        Authenticator authenticator =
            Authenticator.createSlcc(StringUtils.isEmpty(slccToken) ? this.account.getSlccToken() : slccToken);
        // fetchCredentials returns null when the server sends no response, which is reported as
        // the generic 2200 error with FAILURE saved.
        AuthResponse authResponse = this.fetchCredentials(authenticator);
        if (authResponse == null) {
            this.account.saveState(SignInState.FAILURE);
            throw this.createException(2200, AccountErrors.getErrorMessage(this.context, 2200));
        }

        // If credentials fetching was not successful, we're hosed
        int result = authResponse.getResult();
        // fetchCredentials lets 1260 and 1261 through, so a nonzero result still reaching this
        // point also ends in FAILURE here.
        if (result != 0) {
            this.account.saveState(SignInState.FAILURE);
            throw this.createException(result, AccountErrors.getErrorMessage(this.context, result));
        }

        String token = authResponse.getToken();
        String yid = authResponse.getLogin();
        String alias = authResponse.getAlias();

        // If the auth response was successful, but we don't have the token, or we failed to get an
        // alias or a yid, we're also hosed
        if (StringUtils.isEmpty(token)
            || (StringUtils.isEmpty(alias) && StringUtils.isEmpty(yid))) {
            this.account.saveState(SignInState.FAILURE);
            throw this.createException(2200, AccountErrors.getErrorMessage(this.context,
                2200));
        }

        // Credentials fetching was successful, initialize the account
        initAccount(alias, yid);

        // SUCCESS is saved before the token is set and before the response is applied.
        this.account.saveState(SignInState.SUCCESS);

        this.account.setToken(token);

        this.account.handleSignInResponse(authResponse);


        // return null if we have not authenticated
        return (authResponse.getToken() == null || authResponse.getToken().isEmpty()) ? null : this.account;
    }

    /**
     * Fetches user credentials from login servers.
     *
     * @param authenticator The authenticator to send
     * @return An {@link AuthResponse} object, or null if the server returned no response
     */
    public AuthResponse fetchCredentials(Authenticator authenticator) throws SignInException {

        // Checked before any request is sent, so an empty authenticator value never reaches the
        // network or the timer.
        if (StringUtils.isEmpty(authenticator.getValue())) {
            this.account.saveState(SignInState.FAILURE);
            throw this.createException(5555, "Authenticator can not be null");
        }

        TelemetrySession telemetry = TelemetrySession.getInstance(context);
        telemetry.startTimer("asdk_get_credentials_ms");
        Bundle response = null;
        try {
            response = credentialsFetcher.sendRequest(authenticator);
        }
        catch (HttpStatusException e) {
            // A 500 status leaves the saved state untouched while every other HTTP status saves
            // FAILURE; the exception is thrown in both cases.
            if(e.getStatusCode() != 500) {
                this.account.saveState(SignInState.FAILURE);
            }

            throw wrapServerException(e);
        }
        finally {
            // The timer stops in finally so it ends on both success and failure.
            telemetry.stopTimer("asdk_get_credentials_ms");
        }

        AuthResponse authResponse = null;

        if (null != response) {
            // Create an auth response
            String responseString = response.getString("response");
            // Any parse failure of the response string is reported as the generic 2200 error with
            // FAILURE saved.
            try {
                authResponse = new AuthResponse(responseString);
            }
            catch (IllegalArgumentException e) {
                this.account.saveState(SignInState.FAILURE);
                throw this.createException(2200,
                    AccountErrors.getErrorMessage(this.context, 2200));
            }
            catch (JSONException e) {
                this.account.saveState(SignInState.FAILURE);
                throw this.createException(2200,
                    AccountErrors.getErrorMessage(this.context, 2200));
            }
            catch (AccountException e) {
                this.account.saveState(SignInState.FAILURE);
                throw this.createException(2200,
                    AccountErrors.getErrorMessage(this.context, 2200));
            }

            if (authResponse != null) {

                int result = authResponse.getResult();

                // Results 1260 and 1261 are not treated as failures here and go on to the
                // credentials check; the sign-in caller later maps those codes to
                // LIMITED_CAPABILITIES.
                if ((result != 0) &&
                    (1260 != result) && 
                    (1261 != result)) {

                    this.account.saveState(SignInState.FAILURE);

                    // These results are reported with error code 200
                    if ((1225 == result)
                        || (1221 == result)) {
                        throw this.createException(200,
                            AccountErrors.getErrorMessage(this.context, 200));
                    }

                    throw this.createException(result, AccountErrors.getErrorMessage(context, result));
                }

                // A successful result is rejected with 2200 when AccountValidator finds the
                // response lacks the credentials the authenticator requires.
                if (!AccountValidator.hasAllCredentials(authResponse, authenticator)) {
                    this.account.saveState(SignInState.FAILURE);
                    throw this.createException(2200,
                        AccountErrors.getErrorMessage(this.context, 2200));
                }
            }
        }

        return authResponse;
    }

    /**
     * Creates a {@link SignInException} with the passed in error code.
     *
     * @param errorCode The error code that will be included in the {@link SignInException}
     * @param errorMessage If defined, the message string to be returned by "getErrorMessage"
     * @return The {@link SignInException} object
     */
    protected SignInException createException(int errorCode, String errorMessage) {

        // Fill in error message if it is not set
        if (StringUtils.isEmpty(errorMessage)) {
            
            // Used only when no message is found for the code; the 2999 message is a format with
            // the code as its string argument.
            String outError = AccountErrors.getErrorMessage(context, 2999);
            errorMessage = String.format(Locale.US, outError, String.valueOf(errorCode));
        }

        return new SignInException(errorCode, errorMessage);
    }

    /**
     * Creates a {@link SignInException}. Wraps around providedServerException. Provides a cleaner
     * interpretation of errors.
     *
     * @param providedServerException the HttpStatusException to be wrapped up
     * @return The {@link SignInException}
     */
    protected SignInException wrapServerException(HttpStatusException providedServerException) {

        // The HTTP status and subcode are mapped to one error code, and the message is looked up
        // for that mapped code.
        int outErrorCode =
            AccountErrors.mapErrorCode(providedServerException.getStatusCode(),
                providedServerException.getSubCode());
        String outError = AccountErrors.getErrorMessage(context, outErrorCode);
        return new SignInException(outErrorCode, outError);
    }


    /**
     * <p>
     * An exception thrown when the user attempts to sign in to the new account.
     * </p>
     * <p>
     * The associated error code is provided by the private variable errorCode; use the getter to
     * retrieve it.
     * </p>
     */
    public static class SignInException extends Exception {

        //initial defaults
        private int errorCode = 2200;
        /**
         * These defaults are always overwritten by the only constructor.
         */
        private String errorMessage = ""; 
        
        public SignInException(int providedErrorCode, String providedErrorMessage) {
            this.errorCode = providedErrorCode;
            this.errorMessage = providedErrorMessage;
        }
        
        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Returns the error code associated with this exception
         *
         * @return The error code
         */
        public int getErrorCode() {
            return this.errorCode;
        }

    }
    
    /** Enum for the states of initializing the user */
    public enum SignInState {
        /** Flag for an account that has not been initialized. */
        NOT_INITIALIZED,
        
        INITIALIZED,
        
        /** authentication failed */
        FAILURE,

        /** authentication succeeded */
        SUCCESS,

        CAPTCHA,

        SECOND_CHALLENGE,

        SUPPREG,

        LIMITED_CAPABILITIES,
        
        SCRUMB_FETCH
    }
}
