/*
 * Shows the feedback screen. onCreate only sets the activity_feedback layout as content, so any
 * form behavior comes from what that layout contains.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity for Collecting user Feedback.
 *
 */
public class UserFeedbackActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FeedbackResources.Layouts.activity_feedback);
	}
}
