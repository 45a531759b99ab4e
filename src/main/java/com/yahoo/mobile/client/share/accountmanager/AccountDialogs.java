/*
 * Static helpers that fill a caller-supplied Dialog with one of the account SDK's custom layouts.
 * Each helper removes the platform title bar, sets the content view, swaps the window background
 * for a transparent one, then looks up the layout's views by id to set the title, message, icon
 * and button texts and to attach the click listeners. None of them calls show(), so the caller
 * still has to display the dialog. Listeners are attached as given, so closing the dialog is up to
 * the listener, as createSecurityDialog does.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;

public class AccountDialogs {
    /**
     * Uses the one-button layout with its title view hidden, so only the message and a single
     * button remain visible.
     */
    public static void showOneButtonDialog(Dialog dialog, String msg,
            String buttonText, OnClickListener onClickListener) {
        // The window feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added, so these two calls cannot swap order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_one_button);
        // The one-button layout has a title view, so an untitled dialog has to remove it
        // explicitly; GONE also frees its space rather than leaving a blank gap.
        dialog.findViewById(R.id.account_custom_dialog_title).setVisibility(
                View.GONE);
        // The default window background is replaced by a transparent one, so only the layout's own
        // views are drawn.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView message = (TextView) dialog
                .findViewById(R.id.account_custom_dialog_message);
        message.setText(msg);
        Button button = (Button) dialog
                .findViewById(R.id.account_custom_dialog_button);
        button.setText(buttonText);
        // The listener is the only click handling; if it never dismisses the dialog, tapping the
        // button leaves it open.
        button.setOnClickListener(onClickListener);
    }

    /**
     * Same steps as the one-button variant, using the two-button layout; the first text and
     * listener go to button one and the second pair to button two.
     */
    public static void showTwoButtonDialog(Dialog dialog, String msg,
            String buttonText, OnClickListener onClickListener,
            String buttonText2, OnClickListener onClickListener2) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_two_button);
        dialog.findViewById(R.id.account_custom_dialog_title).setVisibility(
                View.GONE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView message = (TextView) dialog
                .findViewById(R.id.account_custom_dialog_message);
        message.setText(msg);
        Button button = (Button) dialog
                .findViewById(R.id.account_custom_dialog_button_one);
        button.setText(buttonText);
        button.setOnClickListener(onClickListener);
        Button button2 = (Button) dialog
                .findViewById(R.id.account_custom_dialog_button_two);
        button2.setText(buttonText2);
        button2.setOnClickListener(onClickListener2);
    }

    /**
     * Reuses the one-button layout but fills in and shows its title view instead of hiding it.
     */
    public static void showTitledOneButtonDialog(Dialog dialog,
            String title, String msg, String buttonText,
            OnClickListener onClickListener) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_one_button);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView titleView = (TextView) dialog
                .findViewById(R.id.account_custom_dialog_title);
        titleView.setText(title);
        // Visibility is set explicitly, so the title appears whatever its default state in the
        // layout is.
        titleView.setVisibility(View.VISIBLE);
        TextView message = (TextView) dialog
                .findViewById(R.id.account_custom_dialog_message);
        message.setText(msg);
        Button button = (Button) dialog
                .findViewById(R.id.account_custom_dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(onClickListener);

    }
  
    /**
     * The message is a CharSequence here, so styled text such as a Spanned keeps its formatting
     * when passed to the TextView.
     */
    public static void showTitledTwoButtonDialog(Dialog dialog,
    		String title, CharSequence msg,
            String buttonText, OnClickListener onClickListener,
            String buttonText2, OnClickListener onClickListener2) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_two_button);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView titleView = (TextView) dialog
                .findViewById(R.id.account_custom_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        TextView message = (TextView) dialog
                .findViewById(R.id.account_custom_dialog_message);
        message.setText(msg);
        Button button = (Button) dialog
                .findViewById(R.id.account_custom_dialog_button_one);
        button.setText(buttonText);
        button.setOnClickListener(onClickListener);
        Button button2 = (Button) dialog
                .findViewById(R.id.account_custom_dialog_button_two);
        button2.setText(buttonText2);
        button2.setOnClickListener(onClickListener2);
    }

    /**
     * Puts an icon in place of the title: the icon view is filled and made visible, and the title
     * view is removed.
     */
    public static void showIconTwoButtonDialog(Dialog dialog, Drawable icon, String msg,
            String buttonOneText, OnClickListener onClickListener,
            String buttonTwoText, OnClickListener onClickListener2) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_two_button);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView iv = (ImageView) dialog.findViewById(R.id.account_custom_dialog_icon);
        iv.setImageDrawable(icon);
        iv.setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.account_custom_dialog_title).setVisibility(View.GONE);
        TextView message = (TextView) dialog.findViewById(R.id.account_custom_dialog_message);
        message.setText(msg);
        Button button = (Button) dialog.findViewById(R.id.account_custom_dialog_button_one);
        button.setText(buttonOneText);
        button.setOnClickListener(onClickListener);
        Button button2 = (Button) dialog.findViewById(R.id.account_custom_dialog_button_two);
        button2.setText(buttonTwoText);
        button2.setOnClickListener(onClickListener2);
    }
    
    /**
     * Uses a separate layout with vertically placed buttons and a description view in place of the
     * message view; the title is set but its visibility is left as the layout defines it.
     */
    public static void showVerticalTwoButtonDialog(
            Dialog dialog,
            String title,
            CharSequence description,
            String buttonText,
            OnClickListener onClickListener,
            String buttonText2,
            OnClickListener onClickListener2) {

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_two_vertical_button);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView titleView = (TextView) dialog.findViewById(R.id.account_custom_dialog_title);
        titleView.setText(title);
        TextView descriptionView = (TextView) dialog.findViewById(R.id.account_custom_dialog_description);
        descriptionView.setText(description);
        Button primaryButton = (Button) dialog.findViewById(R.id.account_custom_dialog_button_one);
        primaryButton.setText(buttonText);
        primaryButton.setOnClickListener(onClickListener);
        // The second control is looked up as a TextView, which is enough because only setText and
        // setOnClickListener are needed, both available on any TextView.
        TextView secondaryTextButton = (TextView) dialog.findViewById(R.id.account_custom_dialog_button_two);
        secondaryTextButton.setText(buttonText2);
        secondaryTextButton.setOnClickListener(onClickListener2);
    }

    /**
     * The dialog shown when the app lock is on but the device has no screen lock.
     */
    public static Dialog createSecurityDialog(Activity activity) {
        // Declared final so the anonymous click listener can capture it and dismiss this same
        // dialog.
        final Dialog dialog = new Dialog(activity);
        showOneButtonDialog(dialog, activity.getString(R.string.account_security_base_security_message),
                activity.getString(R.string.account_ok), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The OK button only closes the dialog; no other action follows.
                        dialog.dismiss();
                    }
                });
        // The dialog is returned without being shown, so the caller decides when to show it.
        return dialog;
    }
}
