/*
 * Question stream view model that differs from its base only by reporting the stream type
 * "answer", which the base sends with every page request; StreamListener adds no methods to
 * QuestionView.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel;

import android.content.Context;

import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.navigation.QuestionView;
import com.yahoo.mobile.android.heartbeat.category.CategoryDetailViewModel;

public class AnswerStreamViewModel extends QuestionStreamViewModel {

	public AnswerStreamViewModel(Context context, ActivityLauncher callback, StreamListener listener, CategoryDetailViewModel headerViewModel) {
		super(context, callback, listener, headerViewModel);
	}

	@Override
	public String getStreamType() {
		return "answer";
	}

	public static interface StreamListener extends QuestionView {

	}

}
