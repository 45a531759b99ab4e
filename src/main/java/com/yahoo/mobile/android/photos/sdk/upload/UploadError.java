package com.yahoo.mobile.android.photos.sdk.upload;

/**
 * Upload states and errors.
 */
public enum UploadError {

    /**
     * Arguments are message, terminal, retryable; fromMessage matches on the message, so messages
     * must stay distinct.
     */
    AUTH_ERROR("Authentication error", false, true),
    // Asset
    ASSET_DUPLICATE("Duplicate asset", true, false),
    ASSET_INVALID("Invalid asset", true, true),
    ASSET_RETRY("Asset will be retried", false, true),
    // Client
    NO_NETWORK("Network unavailable", false, true),
    // Request
    REQUEST_ERROR("Bad request/response parse error", false, true),
    // Upload Queue
    UPLOAD_CANCELLED("Upload cancelled", true, false),

    /** Specified completion. */
    UPLOAD_COMPLETED("Upload Complete", true, false),
    /**
     * The only non-terminal, non-retryable state; UploadManager uses it to report progress
     * fractions.
     */
    UPLOAD_IN_PROGRESS("Upload in progress", false, false),
    UPLOAD_INVALID("Upload invalid", true, true),

    /** Unspecified state. */
    UNKNOWN("Unknown error", false, true),
    ;

    private final String message;

    private final boolean terminal;

    private final boolean retryable;

    /** Message. */
    public String getMessage() { return message; }

    /**
     * Indicates a final state.
     * @return true if the state is final
     */
    public boolean isTerminal() { return terminal; }

    /**
     * Indicates whether or not the request may be tried again.
     * @return true if retryable
     */
    public boolean isRetryable() { return retryable; }

    UploadError(final String message,
                final boolean terminal,
                final boolean retryable) {
        this.message = message;
        this.terminal = terminal;
        this.retryable = retryable;
    }

    /** Convenience lookup helper. */
    public static UploadError fromMessage(final String message) {
        for (final UploadError error : values()) {
            // Case-insensitive; a null message matches nothing and gives UNKNOWN.
            if (error.message.equalsIgnoreCase(message)) {
                return error;
            }
        }
        return UNKNOWN;
    }

}
