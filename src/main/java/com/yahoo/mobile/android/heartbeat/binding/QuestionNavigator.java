/*
 * Builds intents for the question detail and answer screens and hands them to an ActivityLauncher
 * with a request code: 202 for detail screens and 102 for answering. Each launch is skipped when
 * the intent or the launcher is null.
 */
package com.yahoo.mobile.android.heartbeat.binding;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.activity.AnswerQuestionActivity;
import com.yahoo.mobile.android.heartbeat.activity.DetailQuestionActivity;
import com.yahoo.mobile.android.heartbeat.model2.Screen;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

public class QuestionNavigator {

    public static void openDetailFromView(View view, Answer answer,
                                          ActivityLauncher activityLauncher) {
        // A null view gives no context, so nothing is launched.
        if (view != null) {
            openDetail(view.getContext(), answer, activityLauncher);
        }
    }

    public static void openDetail(Context context, Answer answer, ActivityLauncher activityLauncher) {
        //launch dat feed detail!
        Intent intent = DetailQuestionActivity.createIntent(context, answer);
        if(intent !=null && activityLauncher != null){
            // 202 is the request code shared by every detail-screen launch in this class.
            activityLauncher.launchActivity(intent, 202);
        }
    }

    public static void openQuestionDetail(Context context, Question question, ActivityLauncher activityLauncher, Screen screen) {
        Intent intent = DetailQuestionActivity.createIntent(context, question, screen);
        if(intent !=null && activityLauncher != null){
            activityLauncher.launchActivity(intent, 202);
        }
    }

    public static void openQuestionDetailWithAnswer(Context context, Question question, String answerId, ActivityLauncher activityLauncher, Screen screen) {
        // Same as openQuestionDetail, with the answer id also passed to the intent factory.
        Intent intent = DetailQuestionActivity.createIntent(context, question, answerId, screen);
        if(intent !=null && activityLauncher != null){
            activityLauncher.launchActivity(intent, 202);
        }
    }

    public static void openAnswerQuestion(View view, Question question,
                                          ActivityLauncher activityLauncher) {
        // The screen is always Screen.ANSWER, and the intent is built from the view's context.
        Intent intent = AnswerQuestionActivity.createIntent(view.getContext(), question, Screen.ANSWER);
        if(intent !=null && activityLauncher != null){
            activityLauncher.launchActivity(intent, 102);
        }
    }

}
