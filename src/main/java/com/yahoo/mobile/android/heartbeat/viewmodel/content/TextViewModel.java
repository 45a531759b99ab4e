/*
 * Builds the display text of a post as a SpannableStringBuilder. When the post is marked as
 * edited, it adds an "edited" suffix styled smaller and in gray. The two span objects are static,
 * created once from the first context and reused by every instance. The suffix string is loaded
 * lazily from resources on first use.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.content;

import android.content.Context;
import android.databinding.BaseObservable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;

/**
 * ViewModel for the text of a post
 */
public class TextViewModel extends BaseObservable {

    /**
     * Built from the first instance's context; later instances reuse it without reading their own
     * resources.
     */
    private static ForegroundColorSpan grayColorSpan;
    private static RelativeSizeSpan smallSizeSpan;

    private TextEntity textEntity;
    private Post post;
    private Context context;
    private boolean edited;
    private String editedSuffix;

    public TextViewModel(Post post, TextEntity textEntity, Context context, boolean isEdited) {
        this.context = context;
        this.post = post;

        if (grayColorSpan == null) {
            grayColorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(context.getResources(), R.color.hb_grey_unclickable_text, null));
        }
        if (smallSizeSpan == null) {
            // Draws the edited suffix at 80% of the surrounding text size.
            smallSizeSpan = new RelativeSizeSpan(0.8f);
        }
        setTextEntity(textEntity, isEdited);
    }

    /**
     * The text and flag are set before the post. notifyChange runs only after both, so bindings
     * see a consistent state.
     */
    public void updateText(Post post, TextEntity textEntity, boolean isEdited) {
        setTextEntity(textEntity, isEdited);
        this.post = post;
        notifyChange();
    }

    private void setTextEntity(TextEntity textEntity, boolean isEdited) {
        this.textEntity = textEntity;
        this.edited = isEdited;
    }

    public boolean isQuestion() {
        return post instanceof Question;
    }

    /**
     * Returns null when there is no text entity. A null display text becomes an empty string, so
     * an edited empty post shows only the suffix.
     */
    public SpannableStringBuilder buildSpannedText() {
        CharSequence displayText = PostUtils.getDisplayText(textEntity);
        if (displayText == null) {
            displayText = "";
        }

        SpannableStringBuilder spannableStringBuilder = null;
        if (textEntity != null) {
            spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(displayText);
            if (edited) {
                if (TextUtils.isEmpty(editedSuffix)) {
                    editedSuffix = context.getResources().getText(R.string.hb_post_edited_suffix).toString();
                }
                spannableStringBuilder.append(editedSuffix);
                // Both spans cover only the suffix, which ends at the builder's end. Example:
                // display text "Hi" with a 9-character suffix gives the range 2 to 11.
                spannableStringBuilder.setSpan(grayColorSpan, spannableStringBuilder.length() - editedSuffix.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(smallSizeSpan, spannableStringBuilder.length() - editedSuffix.length(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableStringBuilder;
    }

}
