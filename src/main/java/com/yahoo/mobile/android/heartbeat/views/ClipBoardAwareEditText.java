/*
 * Routes the text context menu's cut, copy and paste actions through overridable hooks, and lets
 * any action a hook does not claim fall back to the standard EditText behaviour. Paste is diverted
 * only when a LinkAttachListener is set and the clipboard holds non-empty text. That text then
 * goes to the listener instead of into the field.
 */
package com.yahoo.mobile.android.heartbeat.views;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yahoo.mobile.android.heartbeat.listeners.LinkAttachListener;

/**
 * {@link EditText} that is clipboard aware
 */
public class ClipBoardAwareEditText extends EditText {

    private LinkAttachListener linkAttachListener;

    public ClipBoardAwareEditText(Context context) {
        super(context);
    }

    public ClipBoardAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipBoardAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each hook returns true to claim the action; otherwise super handles the id, so with no
     * listener set a paste behaves exactly as in a plain EditText.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        switch (id) {
            case android.R.id.cut:
                consumed = cutSelection();
                break;
            case android.R.id.copy:
                consumed = copySelection();
                break;
            case android.R.id.paste:
                consumed = pasteFromClipboard();
                break;
            default:
                break;
        }

        if (!consumed) {
            consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }

    /**
     * Returning false lets the standard cut run; a subclass can override this to take over the
     * action.
     */
    public boolean cutSelection() {
        // No op
        return false;
    }

    /**
     * Returning false lets the standard copy run; a subclass can override this to take over the
     * action.
     */
    public boolean copySelection() {
        // No op
        return false;
    }

    public boolean pasteFromClipboard() {
        boolean consumed = false;

        // It is ok if this is null, fall through since nothing is attached anyway
        if (linkAttachListener != null) {
            ClipData clip = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
            // Only the first clip item is read, and it is coerced to text so that non-text clips
            // still yield a string; a missing or empty clip gives null, which isEmpty treats the
            // same as an empty string.
            String clipBoardText = clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).coerceToText(getContext()));
            if (!TextUtils.isEmpty(clipBoardText)) {
                // The text is not inserted into the field; the listener gets it, and the action
                // counts as consumed so super's paste is skipped.
                linkAttachListener.onLinkAttached(clipBoardText);

                consumed = true;
            }
        }

        return consumed;
    }

    public LinkAttachListener getLinkAttachListener() {
        return linkAttachListener;
    }

    public void setLinkAttachListener(LinkAttachListener linkAttachListener) {
        this.linkAttachListener = linkAttachListener;
    }
}
