/*
 * Runs one sign-in in the background and reports its result to a LoginCallback, telemetry,
 * broadcast intents and the hosting activity. SignInController hands start and abort to a
 * SignInTask, an AsyncTask whose doSignIn calls AccountManagerImpl.signIn with the SignInParams
 * fields. For two specific error codes it retries with a token fetched on a parallel thread. The
 * result then reaches handleResult on the UI thread, or onCancelled after abort, and both remove
 * the user's zero-tap session.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountManagerImpl.AccountImpl;
import com.yahoo.mobile.client.share.account.SignInManager.SignInException;
import com.yahoo.mobile.client.share.account.SignInManager.SignInState;
import com.yahoo.mobile.client.share.activity.BaseAccountActivity;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.TelemetrySession;
import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInController {

    private static final String TAG = SignInController.class.getSimpleName();

    SignInDelegate delegate;

    /**
     * An AsyncTask executes at most once, so each controller supports a single sign-in attempt.
     */
    public SignInController(Context context) {
        delegate = new SignInTask(context);

    }

    public void start(Object parameter, LoginCallback listener) {
        delegate.start(parameter, listener);
    }

    /**
     * Unlike the two-argument form, this runs on AsyncTask.SERIAL_EXECUTOR and passes
     * beforeCompletion as a second task parameter, which doSignIn runs on the background thread
     * before contacting the server.
     */
    public void start(Object parameter, LoginCallback listener, Runnable beforeCompletion) {
        delegate.start(parameter, listener, beforeCompletion);
    }

    public void abort() {
        delegate.abort();
    }


    interface SignInDelegate {

        public void start(Object parameter, LoginCallback listener);

        public void start(Object parameter, LoginCallback listener, Runnable beforeCompletion);

        public boolean isAborted();

        public void abort();
    }

    /**
     * toString yields "signin_onetap" and "signin_zerotap"; handleResult compares
     * SignInParams.method with "signin_zerotap" to pick the logEvent flag, so passing
     * ZERO_TAP.toString() as the method selects zero-tap logging.
     */
    public enum SignInMode {
        SINGLETAP, ZERO_TAP;

        @Override
        public String toString() {
            String result = "signin_userpwd";

            switch(this) {
                case SINGLETAP: result = "signin_onetap"; break;
                case ZERO_TAP: result = "signin_zerotap"; break;
                default: break;
            }

            return result;
        }
    }

    /**
     * Plain holder whose private fields SignInTask reads directly, as nested classes may; username
     * must be non-empty or start throws.
     */
    public static class SignInParams {
        private String username;
        private String password;
        private String authCode;
        private boolean stayLoggedIn;
        private boolean zeroTap;
        private String method;
        private StringTransformer tokenProvider;

        /**
         * Holds the parameters of a sign-in.
         *
         * @param username yahoo username
         * @param password yahoo password
         * @param authCode Yahoo auth code
         * @param stayLoggedIn  true = stay logged in or false = don't stay logged in
         * @param zeroTap true = zero tap false = one tap
         * @param method the method used to signin
         * @param tokenProvider callback to provide a token for a retried sign-in, can be null
         */
        public SignInParams(String username, String password, String authCode,
                            boolean stayLoggedIn, boolean zeroTap, String method,
                            StringTransformer tokenProvider) {
            this.username = username;
            this.password = password;
            this.authCode = authCode;
            this.stayLoggedIn = stayLoggedIn;
            this.zeroTap = zeroTap;
            this.method = method;
            this.tokenProvider = tokenProvider;
        }
    }

    private static class SignInTask extends AsyncTask<Object, Void, SignInState> implements
            SignInDelegate {

        protected String errorMessage;
        protected int errorCode;
        protected final Context context;
        private String loginMethod;
        private boolean zeroTap;
        private StringTransformer tokenProvider;
        private Thread tokenThread;
        protected String userName;
        /**
         * Written by the token thread and read by the background thread after join, hence
         * volatile.
         */
        private volatile String token;
        private LoginCallback listener;


        @Override
        protected SignInState doInBackground(Object... params) {
            return doSignIn(params);
        }

        @Override
        protected void onPostExecute(SignInState result) {
            handleResult(result);
        }

        public SignInTask(Context context) {
            this.context = context;
            // The telemetry session opens when the task is built, before start, and handleResult
            // finishes it.
            TelemetrySession.getInstance(context).start("asdk_login");
        }

        @Override
        public void start(Object parameter, LoginCallback listener) {
            this.listener = listener;
            // A parameter that is not SignInParams fails here with ClassCastException, and the
            // username check throws before anything executes.
            this.userName = ((SignInParams)parameter).username;

            if (StringUtils.isEmpty(this.userName)) {
                throw new IllegalArgumentException("Null or empty username");
            }

            AccountUtils.executeAsyncTask(this, parameter);
        }

        @Override
        public void start(Object parameter, LoginCallback listener,
                Runnable beforeCompletion) {
            this.listener = listener;
            this.userName = ((SignInParams)parameter).username;

            if (StringUtils.isEmpty(this.userName)) {
                throw new IllegalArgumentException("Null or empty username");
            }

            executeOnExecutor(SERIAL_EXECUTOR, parameter, beforeCompletion);
        }

        @Override
        public boolean isAborted() {
            return isCancelled();
        }

        @Override
        public void abort() {
            // cancel(true) may interrupt the background thread; AsyncTask then calls onCancelled
            // instead of onPostExecute, so handleResult does not run.
            cancel(true);
        }

        protected SignInState doSignIn(Object... params) {

            // A task cancelled before it starts returns FAILURE without contacting the server or
            // running beforeCompletion.
            if (isCancelled()) {
                return SignInState.FAILURE;
            }

            SignInParams signInParams = (SignInParams)params[0];

            // Two parameters only come from the three-argument start.
            if(params.length == 2) {
                ((Runnable)params[1]).run();
            }

            SignInState result = SignInState.FAILURE;

            try {
                zeroTap = signInParams.zeroTap;
                loginMethod = signInParams.method;
                tokenProvider = signInParams.tokenProvider;
                // Starting the fetch alongside the first attempt lets the token be ready if that
                // attempt fails with a retryable code; an exception from transform leaves token
                // null, which later skips the retry.
                if (tokenProvider != null) {
                    // perform this in another thread so that it does not block sign in
                    tokenThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                token = tokenProvider.transform(userName);
                            }
                            catch (Exception e) {
                                // do nothing
                            }
                        }
                    };
                    tokenThread.start();
                }
                result = ((AccountManagerImpl) AccountManagerImpl.getInstance(context)).signIn(userName,
                        signInParams.password, signInParams.authCode, signInParams.stayLoggedIn, this);
            }
            catch (SignInException e) {
                // On these errors, retry with the token from the token provider
                if (e.getErrorCode() == 1212 ||
                        e.getErrorCode() == 1235) {
                    // With no token provider the original error is simply recorded below.
                    // Otherwise the wait is capped at 10000 ms, and a timeout or empty token also
                    // falls through. A non-empty token becomes the user name for a second signIn
                    // whose state is returned at once, leaving the error fields unset; on success
                    // the account found by the token is renamed back to the caller's user name.
                    if (tokenThread != null) {
                        try {
                            // wait for the token to be returned
                            tokenThread.join(10000);
                            if (!StringUtils.isEmpty(token)){
                                result = ((AccountManagerImpl) AccountManagerImpl.getInstance(context)).signIn(token,
                                        signInParams.password, signInParams.authCode, signInParams.stayLoggedIn, this);

                                if(result == SignInState.SUCCESS) {
                                    AccountImpl account = (AccountImpl)((AccountManagerImpl) AccountManagerImpl.getInstance(context)).getAccount(token);
                                    account.setUsername(this.userName);
                                }

                                // return the result of the retry
                                return result;
                            }
                        }
                        catch (InterruptedException e1) {
                            if (Log.level <= android.util.Log.ERROR) {
                                Log.errorMessageWithTrace(TAG, "Error logging in", e1);
                            }
                        }
                        catch (SignInException e1) {
                            errorCode = e.getErrorCode();
                            errorMessage = e.getErrorMessage();
                        }
                    }
                }

                errorCode = e.getErrorCode();
                errorMessage = e.getErrorMessage();

                // Codes 1260 and 1261 give LIMITED_CAPABILITIES instead of FAILURE; handleResult
                // still logs them as sign-in failures and passes them to onError.
                if (errorCode == 1260 ||
                        errorCode == 1261 ) {
                	
                    result = SignInState.LIMITED_CAPABILITIES;
                }

            }finally {
                // Runs on every path through the try, including the retry's early return, so
                // handleResult can always stop this timer.
                TelemetrySession.getInstance(context).startTimer("asdk_notify_ms");
            }

            return result;
        }


        /**
         * Called from onPostExecute on the UI thread. Success may make the account active,
         * refreshes the account list, finishes telemetry and then notifies the listener, a
         * SignedInIntent broadcast and registered callbacks. Failure logs an event chosen by the
         * error code, finishes telemetry and passes errorCode and errorMessage to the listener.
         */
        protected void handleResult(SignInState result) {

            super.onPostExecute(result);

            AccountManagerImpl accountManager = ((AccountManagerImpl) AccountManagerImpl.getInstance(context));
            accountManager.removeZeroTapSession(userName);

            TelemetrySession telemetry = TelemetrySession.getInstance(context);
            telemetry.addAttribute("asdk_login_type", loginMethod);

            if(SignInState.SUCCESS.equals(result)) {

                final EventParams params = new EventParams();
                params.put("a_err", 1);
                params.put("a_nitems", accountManager.getAccountCount());
                params.put("a_pro", "y");
                params.put("a_bind", "y");
                params.put("a_method", loginMethod);

                // The boolean given to logEvent is false for zero-tap sign-ins and true otherwise,
                // in the failure branch as well.
                if ("signin_zerotap".equals(loginMethod)) {
                   AccountUtils.logEvent("asdk_signin", false, params, 3);
                }
                else {
                     AccountUtils.logEvent("asdk_signin", true, params, 3);
                }

                // For zero tap, the account becomes the active one only in single-user mode or
                // when there is no active account; a normal sign-in always makes it active.
                if (isLoginComplete(accountManager)) {
                    accountManager.setActiveAccount(userName);
                }

                accountManager.updateAccountList(userName, true);

                telemetry.stopTimer("asdk_notify_ms");
                telemetry.finish();

                if (listener != null) {
                    // The listener receives the name the stored account holds, which may differ
                    // from the userName the caller passed.
                    IAccount account = accountManager.getAccount(userName);
                    String username = account.getUserName();

                    // A zero-tap success is delivered through onSuccess like any other success.
                    listener.onSuccess(username);
                }
                // Notify the world that we signed in successfully
                    AccountIntents.SignedInIntent signedInIntent = new AccountIntents.SignedInIntent(userName);
                    AccountIntents.sendAccountIntent(context, signedInIntent.buildIntent());

                // Notify all registered callbacks
                accountManager.getListeners().notifyCallbacks(0);

            }
            else{
                // Code 102 logs a cancel event in place of the sign-in event, whatever the state.
                if (errorCode == 102){
                    final EventParams params = new EventParams();
                    params.put("a_method", "cancel_signin");
                     AccountUtils.logEvent("asdk_cancel", true, params, 3);

                }
                else if(SignInState.FAILURE.equals(result) || SignInState.LIMITED_CAPABILITIES.equals(result)) {
                    final EventParams params = new EventParams();
                    params.put("a_err", errorCode);
                    params.put("a_nitems", accountManager.getAccountCount());
                    params.put("a_pro", "y");
                    params.put("a_bind", "y");
                    params.put("a_method", loginMethod);

                    if ("signin_zerotap".equals(loginMethod)) {
                         AccountUtils.logEvent("asdk_signin", false, params, 3);
                    }
                    else {
                         AccountUtils.logEvent("asdk_signin", true, params, 3);
                    }
                }
                // For code 200, errorMessage is parsed as a JSON object. A non-empty "url" member
                // replaces it, so onError receives that URL; anything else, including text that is
                // not JSON, sets it to null.
                if (errorCode == 200) {
                    String url = "";
                    boolean hasUrl = false;

                    try {
                        JSONObject errorObj;

                        errorObj = new JSONObject(errorMessage);
                        url = errorObj.getString("url");
                        hasUrl = !StringUtils.isEmpty(url);
                    } catch (JSONException e) {

                        // do nothing
                    }

                    final EventParams params = new EventParams();
                    if (hasUrl) {
                        params.put("a_method", "token_expiration_phonereg");
                        errorMessage = url;
                    } else {
                        params.put("a_method", "token_expiration_regular");
                        errorMessage = null;
                    }

                    AccountUtils.logEvent("asdk_token_expiration", false, params);
                }
                telemetry.stopTimer("asdk_notify_ms");
                telemetry.addAttribute("asdk_error_code", String.valueOf(errorCode));
                telemetry.finish();

                if (listener != null) {
                    // When the listener is the manager's callback handler, it hears the error only
                    // if shouldRetry holds (a zero-tap FAILURE or LIMITED_CAPABILITIES), and the
                    // handler is then cleared; on a non-zero-tap failure it gets no onError. Any
                    // other listener always gets onError.
                    if (accountManager.getCallbackHandler() == listener) {
                        if (shouldRetry(result)) {
                            listener.onError(errorCode, errorMessage);
                            accountManager.clearCallbackHandler();
                        }
                    } else
                    listener.onError(errorCode, errorMessage);
                }
            }

            // The activity hears every completed sign-in, success or failure, with the possibly
            // rewritten errorMessage.
            if (context instanceof BaseAccountActivity){
                ((BaseAccountActivity)context).onAuthResult(result, errorCode, errorMessage);
            }
        }


        private boolean shouldRetry(SignInState result) {
            return zeroTap && (SignInState.FAILURE.equals(result) || SignInState.LIMITED_CAPABILITIES.equals(result));
        }


        /**
         * Runs after abort instead of handleResult and repeats its cleanup: a cancel event,
         * zero-tap session removal, and a FAILURE with code 102 and a localized message for the
         * activity. The telemetry session is not finished here.
         */
        @Override
        protected void onCancelled() {

            final EventParams params = new EventParams();
            params.put("a_method", "cancel_signin");

            AccountUtils.logEvent("asdk_cancel", true, params, 3);


            AccountManagerImpl accountManager =
            ((AccountManagerImpl) AccountManagerImpl.getInstance(context));
            accountManager.removeZeroTapSession(userName);

            AccountImpl account = (AccountImpl)accountManager.getAccount(userName);

            // getAccount creates an account for a name it does not know, so it never returns null.
            if(account.isActive()) {
                account.updateAppIdFlag(true, accountManager.getAppId());
            }

            if (context instanceof BaseAccountActivity){
                String errorDescription = context.getString(R.string.account_login_cancelled);
                ((BaseAccountActivity)context).onAuthResult(SignInState.FAILURE, 102, errorDescription);
            }
        }

        

        /**
         * Example: a zero-tap sign-in in multi-user mode while another account is active returns
         * false, so the new account joins the list without becoming active.
         */
        private boolean isLoginComplete(AccountManagerImpl accountManager) {
            return !zeroTap ||
                  (accountManager.isSingleUser() || StringUtils.isEmpty(accountManager.getActiveAccountId()));
        }
    }
}
