/*
 * Builds the bindable state for a compact answer card. It reuses the summary model's header,
 * thanks, comments and reactions, and adds the answer's first image or, when there is no image,
 * its first link preview. The constructor runs the summary setup first and then bind. bind derives
 * the image and link from the answer and creates the child image and link models once, updating
 * them in place on later calls. setAnswer repeats both stages in the same order, so the visibility
 * getters reflect the newest answer by the final change notification.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.post;

import android.content.Context;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.binding.QuestionNavigator;
import com.yahoo.mobile.android.heartbeat.navigation.ActivityLauncher;
import com.yahoo.mobile.android.heartbeat.interfaces.BindableViewModel;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.util.QuestionTitleUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.LinkPreviewViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;

/**
 * View model for an answer preview with its first image or link.
 */
public class AnswerPreviewViewModel extends AnswerSummaryViewModel implements BindableViewModel {

    private ImageEntity image;
    private LinkPreviewEntity linkPreview;
    private LinkPreviewViewModel linkPreviewModel;
    private ImageViewModel content;
    private boolean visible = true;


    public AnswerPreviewViewModel(Answer answer, Context context, ActivityLauncher starter,
                                  int position) {

        // No options handler and a zero timestamp are passed, so this card's header has no handler
        // and animateThank hands the thanker a timestamp of 0.
        super(context, answer, starter, null, position, 0);

        bind(answer, context);
    }

    public CharSequence getTitle() {
        return QuestionTitleUtils.getTitleText(answer);
    }


    @Override
    public void setAnswer(Answer answer) {
        super.setAnswer(answer);
        bind(answer, context);
        // The superclass already notified once, before bind refreshed the image and link, so this
        // second notification lets bindings read the new media.
        notifyChange();
    }

    public void setStarter(ActivityLauncher starter) {
        this.starter = starter;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void openAnswer(View view) {
        notifyChange();
        QuestionNavigator.openDetailFromView(view, answer, starter);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(104);
    }

    public boolean isVisible() {
        return visible;
    }

    public String getAuthorName() {
        return getHeader() != null? getHeader().getAuthorName() : null;
    }


    private void bind(Answer answer, Context context) {
        this.context = context;
        this.answer = answer;
        if (answer != null) {
            image = PostUtils.getFirstImage(answer);
            linkPreview = PostUtils.getFirstLink(answer);

            // The child models are created on the first bind and then updated in place, so views
            // bound to them keep the same instances across setAnswer.
            if (content == null) {
                content = new ImageViewModel(answer, image, context);
            } else {
                content.updatePost(answer, image);
            }

            if( linkPreviewModel == null ) {
                // The link model is built even when there is no link, and it keeps the launcher
                // captured here; a later setStarter does not pass the new launcher on to it.
                linkPreviewModel = new LinkPreviewViewModel(linkPreview, starter);
            }
            else {
                linkPreviewModel.setLinkPreview(linkPreview);
            }
        }
    }

    public boolean isOwnAnswer() {
        return answer != null && Boolean.TRUE.equals(answer.getIsByUser());
    }

    public int getImageVisibility() {
        return image != null? View.VISIBLE : View.GONE;
    }

    public int getLinkPreviewVisibility() {
        // An image wins over a link: when both are present, only the image shows.
        return (image == null && linkPreview != null) ? View.VISIBLE : View.GONE;
    }

    public ImageViewModel getContent() {
        return content;
    }

    public LinkPreviewViewModel getLinkPreviewModel() {
        return linkPreviewModel;
    }
}
