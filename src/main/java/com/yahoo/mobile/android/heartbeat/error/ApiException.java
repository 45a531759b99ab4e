package com.yahoo.mobile.android.heartbeat.error;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;

/**
 * This exception is thrown when there are problems communicating with the server.
 * A special {@link ErrorKind} is used to discern different kinds of problems.
 */
public class ApiException extends RuntimeException {

    /**
     * Identifies the event kind which triggered a {@link ApiException}.
     */
    public enum ErrorKind {
        /** An {@link IOException} occurred while communicating to the server. */
        NETWORK,
        /** An error HTTP response was received from the server. */
        HTTP,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED
    }

    /**
     * Builds an HTTP-kind exception whose message joins two values read from the response with a
     * single space.
     */
    public static ApiException fromResponse(String url, Response response, Retrofit converter) {
        String message = response.code() + " " + response.message();
        return new ApiException(message, url, response, ErrorKind.HTTP, null, converter);
    }

    /**
     * Network failures keep the IOException as the cause and carry no url, response or converter.
     */
    public static ApiException fromNetwork(IOException e) {
        return new ApiException(e.getMessage(), null, null, ErrorKind.NETWORK, e, null);
    }

    /**
     * Wraps any other Throwable as UNEXPECTED, reusing its message and keeping it as the cause.
     */
    public static ApiException fromUnexpected(Throwable t) {
        return new ApiException(t.getMessage(), null, null, ErrorKind.UNEXPECTED, t, null);
    }

    private final String url;
    private final Response response;
    private final ErrorKind kind;
    private final Retrofit converter;

    /**
     * Package-private so instances come from the static factories, which set kind, url and
     * converter together.
     */
    ApiException(String message, String url, Response response, ErrorKind kind, Throwable exception,
                         Retrofit converter) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.converter = converter;
    }

    /**
     * Converts the error body of the response to the given type, or returns null when there is none.
     */
    public <T> T convertBody(Class<T> type) throws IOException {
        // Only fromResponse supplies a converter, so non-HTTP kinds always return null here
        // instead of reaching it.
        if (response == null || response.errorBody() == null) {
            return null;
        }
        return converter.<T>responseBodyConverter(type, new Annotation[0]).convert(response.errorBody());
    }
}
