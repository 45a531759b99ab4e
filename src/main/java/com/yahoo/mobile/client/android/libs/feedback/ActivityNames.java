package com.yahoo.mobile.client.android.libs.feedback;

/**
 * Class names of the SDK's activities, as Activity.getLocalClassName reports them.
 */
final class ActivityNames {
    /**
     * Built from the class itself, so renaming the class keeps this string in step.
     */
    static final String FEEDBACK_ACTIVITY = UserFeedbackActivity.class.getName();

    private ActivityNames() {
    }
}
