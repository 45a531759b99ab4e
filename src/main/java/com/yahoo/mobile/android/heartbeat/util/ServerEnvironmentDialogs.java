/*
 * Shows a dialog for choosing the server bucket and then restarts the app so the choice takes
 * effect. The field is pre-filled from SharedPrefStore, and the outcome goes to a ResultListener
 * taken from DependencyInjector. OK passes non-empty text to onSuccess, and the default button
 * calls onCancel; both then call restartApp. The neutral button only closes the dialog. restartApp
 * schedules IntroActivity through AlarmManager and then ends the process.
 */
package com.yahoo.mobile.android.heartbeat.util;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.activity.IntroActivity;
import com.yahoo.mobile.android.heartbeat.navigation.ResultListener;
import com.yahoo.squidi.DependencyInjector;

import java.lang.annotation.Annotation;

public class ServerEnvironmentDialogs {


    public static void showChangeServerDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final Resources resources = context.getResources();
        final View editTextView = LayoutInflater.from(context).inflate(R.layout.change_server_environment, null, false);
        final EditText editText = (EditText) editTextView.findViewById(R.id.change_server_edittext);
        // An empty annotation array requests the unqualified binding for each type.
        final SharedPrefStore sharedPrefStore = DependencyInjector.get(SharedPrefStore.class, new Annotation[0]);
        final ResultListener resultListener = DependencyInjector.get(ResultListener.class, new Annotation[0]);

        editText.setText(sharedPrefStore.getServerBucket());
        alertDialogBuilder.setView(editTextView);
        alertDialogBuilder.setTitle(resources.getString(R.string.hb_change_server))
                .setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String bucket = editText.getText().toString();
                        // Empty text skips onSuccess, so no bucket is reported, yet the app still
                        // restarts.
                        if (!TextUtils.isEmpty(bucket)) {
                            resultListener.onSuccess(bucket);
                        }
                        restartApp(context);
                    }
                })
                .setNegativeButton(resources.getString(R.string.hb_default), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        resultListener.onCancel();
                        restartApp(context);
                    }
                })
                .setNeutralButton(resources.getString(R.string.cancel), null);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }


    public static void restartApp(Context context) {
        // Restart after changing environment
        Intent mStartActivity = new Intent(context, IntroActivity.class);
        // These flags launch IntroActivity in a new task and clear any existing one, so the
        // restart begins from a fresh back stack.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent that matches this request code
        // and intent before creating this one.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires 400 ms after now on the wall clock. RTC does not wake a sleeping device, so in
        // that case it fires on the next wake.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 400, mPendingIntent);
        // The alarm is held by the system AlarmManager, so it outlives this process; it must be
        // set before this exit call.
        System.exit(2);
    }

}
