/*
 * Binds TextViewModel instances into the inline text item layout, then checks what the root's
 * first child TextView shows and which solid colour the root has. The helper bind inflates without
 * a parent, sets the model and runs pending bindings, so each test can assert straight away; text
 * wraps a string in a TextEntity. One test covers an answer's text with the last constructor flag
 * true, the other a question's text with it false.
 */
package com.yahoo.mobile.android.heartbeat.binding2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.android.heartbeat.R;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.TextViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text block of a post: its text, the "edited" mark, and the background of question text. */
@RunWith(RobolectricTestRunner.class)
public class InlineTextItemBindingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private InlineTextItemBinding bind(TextViewModel model) {
        InlineTextItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.inline_text_item, null, false);
        binding.setViewModel(model);
        binding.executePendingBindings();
        return binding;
    }

    private static TextEntity text(String content) {
        TextEntity text = new TextEntity();
        text.setContent(content);
        return text;
    }

    @Test
    public void editedAnswerTextEndsWithTheEditedMark() {
        // For an Answer with the flag true, the shown text is the content followed by the edited
        // suffix.
        ViewGroup root = (ViewGroup) bind(new TextViewModel(new Answer(), text("Six minutes."), context, true)).getRoot();
        CharSequence shown = ((TextView) root.getChildAt(0)).getText();
        String suffix = context.getString(R.string.hb_post_edited_suffix);
        assertEquals("Six minutes." + suffix, shown.toString());
        Spanned spanned = (Spanned) shown;
        // Only the first ForegroundColorSpan is read. For "Six minutes." it must start at 12, the
        // content's length, and end at the full length, so it covers exactly the appended suffix.
        ForegroundColorSpan grey = spanned.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("Six minutes.".length(), spanned.getSpanStart(grey));
        assertEquals(shown.length(), spanned.getSpanEnd(grey));
        // Answer text sits on white; the cast assumes the background was set as a plain colour
        // drawable.
        assertEquals(Color.WHITE, ((ColorDrawable) root.getBackground()).getColor());
    }

    @Test
    public void questionTextIsPlainOnAClearBackground() {
        // For a Question with the flag false, no suffix is appended and the background is
        // transparent.
        ViewGroup root = (ViewGroup) bind(new TextViewModel(new Question(), text("Why?"), context, false)).getRoot();
        assertEquals("Why?", ((TextView) root.getChildAt(0)).getText().toString());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) root.getBackground()).getColor());
    }
}
