/*
 * Parses a JSON error body. Its "error" object carries a localized message, a message and an error
 * ID, plus an optional nested "response" with an action and a message. parse returns null instead
 * of throwing when the body does not fit this shape.
 */
package com.yahoo.mobile.client.share.account.api;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponse {

    public static class Response {
        private String action;
        private String message;

        public String getMessage() {
            return message;
        }
    }

    private String localizedMessage;
    private String errorId;
    private String message;
    private Response response;

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    public String getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * The three top-level error fields are required. If "response" exists, its action and message
     * are required too. Any missing key or malformed JSON logs the error and makes the result
     * null, so callers must check for null.
     */
    public static ErrorResponse parse(String jsonString) {
        ErrorResponse errorResponse = new ErrorResponse();

        try {
            JSONObject errorObject = new JSONObject(jsonString).getJSONObject("error");
            errorResponse.localizedMessage = errorObject.getString("localizedMessage");
            errorResponse.message = errorObject.getString("message");
            errorResponse.errorId = errorObject.getString("errorId");

            if (errorObject.has("response")) {
                JSONObject responseJsonObject = errorObject.getJSONObject("response");
                errorResponse.response = new Response();
                errorResponse.response.action = responseJsonObject.getString("action");
                errorResponse.response.message = responseJsonObject.getString("message");
            }

        } catch (JSONException ex) {
            Log.e("ErrorResponse", ex.getLocalizedMessage());
            errorResponse = null;
        }
        return errorResponse;
    }
}
