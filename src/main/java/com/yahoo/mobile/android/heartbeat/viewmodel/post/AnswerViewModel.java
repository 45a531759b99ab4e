/*
 * Prepares an answer for display inside another card, such as a question's first answer. It binds
 * a header with the subtitle shown and actions hidden, and picks the first image in the body along
 * with the first link that comes before it. These are wrapped in image and link preview models.
 * Each bind reuses the models it already built, so setAnswer only refreshes them before notifying
 * all bindings. With a null answer, only the answer and context fields change, and
 * getAnswerVisibility hides the card.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.post;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.interfaces.BindableViewModel;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;
import com.yahoo.mobile.android.heartbeat.viewmodel.PostViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;

/**
* View model for an answer.
*/
public class AnswerViewModel extends BaseObservable implements BindableViewModel {

    private Answer answer;
    private Context context;
    private PostViewModel header;
    private ImageEntity image;
    private LinkPreviewEntity linkPreview;
    private LinkPreviewViewModel linkPreviewModel;
    private ImageViewModel content;
    private ActivityLauncher starter;

    public AnswerViewModel(Answer answer, Context context) {
        bind(answer, context);
    }

    private void bind(Answer answer, Context context) {
        this.context = context;
        this.answer = answer;
        if (answer != null) {
            if (header != null) {
                header.refresh(answer.getCreator(), ObjectType.ANSWER, answer);
            } else {
                // No options handler is given, so this header has none; actions are also hidden
                // below.
                header = new PostViewModel(context, answer.getCreator(), ObjectType.ANSWER, this.answer, null);
            }

            header.setShowSubtitle(true);
            header.setShowActions(false);

            // Both are cleared so that a body without media does not keep the previous answer's
            // image or link.
            image = null;
            linkPreview = null;
            // only the first link is kept; an image stops the search
            boolean gotLink = false;
            if (answer.getBody() != null) {
                // Entities are scanned in order and null entities are skipped. For a body of link
                // A, link B, image C, the result is link A and image C. For image C, link A, it is
                // image C and no link.
                for (Entity entity : answer.getBody()) {
                    if (entity != null){
                        if (entity.getImages() != null && entity.getImages().size() > 0) {
                            image = entity.getImages().get(0);
                            break;
                        } else if (entity.getLink() != null && !gotLink) {
                            linkPreview = entity.getLink();
                            gotLink = true;
                        }
                    }
                }
            }

            if (content == null) {
                content = new ImageViewModel(answer, image, context);
            } else {
                content.updatePost(answer, image);
            }

            // The link model is built or updated only when a link will show. Otherwise it keeps
            // its previous link or stays null.
            if( image == null && linkPreview != null ) {
                if( linkPreviewModel == null ) {
                    linkPreviewModel = new LinkPreviewViewModel(linkPreview, null);
                }
                else {
                    linkPreviewModel.setLinkPreview(linkPreview);
                }
            }
        }
    }


    /**
     * Only the first body entity is read. A null first entity yields null.
     */
    public CharSequence getBodyText() {
        // Uses getDisplayText on that entity's text, rather than getFirstText over the whole body
        // as the summary model does.
        return (answer != null && answer.getBody() != null
                && answer.getBody().size() > 0 && answer.getBody().get(0) != null
                && answer.getBody().get(0).getText() != null)?
                PostUtils.getDisplayText(answer.getBody().get(0).getText()) : null;
    }

    public void setAnswer(Answer answer) {
        bind(answer, context);
        notifyChange();
    }

    public PostViewModel getHeader() {
        return header;
    }


    public int getImageVisibility() {
        return image != null? View.VISIBLE : View.GONE;
    }

    public int getAnswerVisibility() {
        return answer != null? View.VISIBLE : View.GONE;
    }

    public ImageViewModel getContent() {
        return content;
    }

    public int getLinkPreviewVisibility() {
        // A found link stays hidden whenever an image was also found.
        return (linkPreview != null && image == null) ? View.VISIBLE : View.GONE;
    }

    public LinkPreviewViewModel getLinkPreviewModel() {
        return linkPreviewModel;
    }

    public void setStarter(ActivityLauncher starter) {
        this.starter = starter;
    }
}
