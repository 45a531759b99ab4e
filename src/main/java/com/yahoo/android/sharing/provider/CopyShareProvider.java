/*
 * Copies the shared content's text and title to the system clipboard and confirms with a short
 * toast. onShare builds the string and copyToClipboard picks the clipboard API that fits the
 * running Android version.
 */
package com.yahoo.android.sharing.provider;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yahoo.android.sharing.ShareContent;
import com.yahoo.android.sharing.SharingResources;
import com.yahoo.mobile.client.share.util.StringUtils;

/**
 * The icon and label are resource ids, so ShareProvider resolves them only after setContext has
 * been called.
 */
public class CopyShareProvider extends ShareProvider {
    public CopyShareProvider() {
        super(SharingResources.DrawableRes.icn_copy, SharingResources.StringRes.sharing_copy);
    }

    /*
     * Return the word that we want to appear in the Analytics logs
     */
    @Override
    public String getAnalyticsName() {
        return "copy";
    }

    @Override
    public void onShare(ShareContent content) {
        if (content == null) {
            return;
        }

        // The body comes first and the title is appended after a blank line: text "B" and title
        // "A" give "B\n\nA". With only a title the result is "\n\nA", and with neither it is "",
        // which is still copied.
        String text = "";
        if (!StringUtils.isEmpty(content.getText())) {
            text = content.getText();
        }
        if (!StringUtils.isEmpty(content.getTitle())) {
            text += "\n\n" + content.getTitle();
        }
        copyToClipboard(text);
        // The toast is shown even if no clipboard service was found and nothing was copied.
        Toast toast = Toast.makeText(getContext(), getContext().getResources().getString(SharingResources.StringRes.sharing_copy_toast), Toast.LENGTH_SHORT);
        toast.show();
    }

    @SuppressLint("NewApi")
    public void copyToClipboard(String text) {
        // Before Honeycomb only android.text.ClipboardManager exists; later versions use
        // android.content.ClipboardManager with a ClipData. "clipboard" is the value of
        // Context.CLIPBOARD_SERVICE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager manager = (ClipboardManager) getContext().getSystemService("clipboard");
            if (manager != null) {
                manager.setText(text);
            }
        } else {
            android.content.ClipboardManager manager = (android.content.ClipboardManager)
                    getContext().getSystemService("clipboard");
            if (manager != null) {
                manager.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        }
    }
}
