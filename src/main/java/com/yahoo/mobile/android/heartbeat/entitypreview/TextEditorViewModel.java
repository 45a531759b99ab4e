package com.yahoo.mobile.android.heartbeat.entitypreview;

import android.databinding.BaseObservable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.model.attachment.TextAttachment;
import com.yahoo.mobile.android.heartbeat.navigation.Payload;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.TextEntity;
import com.yahoo.mobile.android.heartbeat.util.HtmlUtils;

/**
 * View model for post detail entity views
 *
 */
public class TextEditorViewModel extends BaseObservable implements Payload {
    private TextAttachment textEntity;
    private TextEditorViewModel.EntityListener listener;

    /**
     * Constructor
     *
     * @param entity entity to bind to view
     */
    public TextEditorViewModel(Entity entity, TextEditorViewModel.EntityListener listener) {
        this.listener = listener;
        bindEntity(entity);
    }

    /**
     * A text attachment is used as it is and gets an empty TextEntity if it has none; other
     * entities are wrapped in a new attachment that shares their text object.
     */
    private void bindEntity(Entity entity) {
        if (entity instanceof TextAttachment) {
            textEntity = (TextAttachment) entity;
            if (textEntity.getText() == null) {
                textEntity.setText(new TextEntity());
            }
        }
        else if (entity.getText() != null) {
            textEntity = new TextAttachment();
            textEntity.setText(entity.getText());
        }
    }

    /**
     * Getter that gets the text attachment content.
     *
     * @return content String text attachment content.
     */
    public CharSequence getText() {
        // Null when nothing has been bound, so the bound view gets no text.
        return textEntity != null && textEntity.getText() != null ? textEntity.getText().getContent() : null;
    }

    /**
     * Getter that gets the text attachment text watcher.
     *
     * @return text watcher for the text attachment view.
     */
    public TextWatcher getTextWatcher() {
        // Each call returns a new watcher; edits are written straight into the shared TextEntity,
        // so changes reach the source entity as well.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // NO-OP
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // NO-OP
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Assumes a text attachment was bound, since textEntity is used without a null
                // check.
                if (s != null) {
                    textEntity.getText().setContent(s.toString());
                    // Keeps an HTML form alongside the plain text so rich content follows every
                    // edit.
                    textEntity.getText().setRichContent(HtmlUtils.toHtml(s));
                }
            }
        };
    }

    /**
     * Getter for the display text of the text attachment.
     *
     * @return display text
     */
    public String getDisplayText() {
        // Throws if no text attachment was bound, unlike getText.
        return textEntity.getDisplayText();
    }

    public int getSelectionIndex() {
        // The cursor goes to the end of the text content.
        CharSequence text = getText();
        return text != null ? text.length() : 0;
    }

    /**
     * Setter to bind the entity.
     *
     * @param entity Entity to bind.
     */
    public void setEntity(Entity entity) {
        bindEntity(entity);
        notifyChange();
    }

    /**
     * Setter to focus change the entity.
     *
     * @return View.OnFocusChangeListener focus change listener for this text attachment.
     */
    public View.OnFocusChangeListener getFocusChangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported; losing focus is ignored.
                if (hasFocus && listener != null) {
                    listener.onEntityFocusChanged(v, hasFocus, textEntity);
                }
            }
        };
    }

    /**
     * Click listener to be associated with this entity.
     *
     * @param v view that was clicked
     */
    public void onEditorClick(View v) {
        if (listener != null) {
            listener.onEntityClicked(v, textEntity);
        }
    }

    /**
     * Entity listener interface to be implemented by using classes listening to Click events on this
     * EntityViewModel.
     */
    public interface EntityListener {
        void onEntityFocusChanged(View v, boolean hasFocus, Entity entity);
        void onEntityClicked(View v, Entity entity);
    }

}
