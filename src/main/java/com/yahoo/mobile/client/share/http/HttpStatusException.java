package com.yahoo.mobile.client.share.http;

import java.io.IOException;

/**
 * Represents an HTTP error.
 */
public class HttpStatusException extends IOException {

    /**
     * The HTTP status code.
     */
    private int statusCode;
    
    /**
     * The sub code 
     */
    private int subCode;

    /**
     * The detail; might be <code>null</code>.
     */
    private String detail;
    
    /**
     * Human readable description. Might be <code>null</code>
     */
    private String description;

    /**
     * Creates a HTTP status exception given the HTTP status code and message.
     * 
     * @param statusCode
     *            The HTTP status code.
     * @param message
     *            A readable error message for developers.
     */
    public HttpStatusException(int statusCode, String message, String description) {
        // The sub code defaults to 0 and the detail to null with this constructor.
        super(message);

        this.description = description;
        this.statusCode = statusCode;
    }
    
    /**
     * The description and detail stay null with this constructor.
     */
    public HttpStatusException(int statusCode, String message, int subCode) {
        super(message);

        this.subCode = subCode;
        this.statusCode = statusCode;
    }

    /**
     * Creates a HTTP status exception given the HTTP status code and message as well as the detail.
     * 
     * @param statusCode
     *            The HTTP status code.
     * @param message
     *            A readable error message for developers.
     * @param detail
     *            More detail such as a machine-readable code.
     * @param description
     *            Human readable description
     */
    public HttpStatusException(int statusCode, String message, String detail, String description) {
        super(message);
        
        this.description = description;
        this.statusCode = statusCode;
        this.detail = detail;
    }
    
    public HttpStatusException(int statusCode, String message, String detail, String description, int subCode) {
        super(message);
        
        this.description = description;
        this.statusCode = statusCode;
        this.detail = detail;
        this.subCode = subCode;
    }

    /**
     * Returns the HTTP status code.
     * 
     * @return The HTTP status code.
     */
    public final int getStatusCode() {
        return statusCode;
    }
    
    /**
     * @return The sub code
     */
    public final int getSubCode() {
        return subCode;
    }
    
    /**
     * @return The description; may be <code>null</code>.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Returns a string representation of this object containing the error message followed by the
     * HTTP status code (where the former may occasionally be absent).
     * 
     * @return A string representation of this object.
     */
    @Override
    public final String toString() {
        final String message = getMessage();
        final StringBuffer buffer;

        if (message != null) {
            // The buffer is sized for the message, a newline and a status code of up to 4 digits;
            // a longer code just grows the buffer.
            buffer = new StringBuffer(message.length() + 1 + 4);

            buffer.append(message).append('\n');
        } else {
            buffer = new StringBuffer(4);
        }

        buffer.append(statusCode);

        return buffer.toString();
    }
}
