/*
 * Prepares a single comment for display: its author's name and avatar, the text of its first body
 * entity, its creation time and the first image found in the body. bind derives the author and
 * image and creates the image model once, then updates it on later setComment calls, after which
 * all bindings are notified. A click hands the comment to an options handler.
 */
package com.yahoo.mobile.android.heartbeat.viewmodel.post;

import android.content.Context;
import android.databinding.BaseObservable;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.mobile.android.heartbeat.actions.PostOptionsHandler;
import com.yahoo.mobile.android.heartbeat.interfaces.BindableViewModel;
import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.util.PostUtils;
import com.yahoo.mobile.android.heartbeat.util.TimeUtils;
import com.yahoo.mobile.android.heartbeat.viewmodel.content.ImageViewModel;
import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.Entity;
import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;

/**
* View model for a comment.
*/
public class CommentViewModel extends BaseObservable implements BindableViewModel {

    private Comment comment;
    private Context context;
    private User author;
    private ImageEntity image;
    private ImageViewModel content;

    public CommentViewModel(Context context, Comment comment) {
        // The context is stored before bind because the image model is built with it.
        this.context = context;
        this.comment = comment;
        bind(comment);
    }

    public void setComment(Comment comment) {
        this.comment = comment;
        bind(comment);
        notifyChange();
    }

    private void bind(Comment comment) {
        if (comment != null) {
            this.author = comment.getCreator();

            // The image is reset before the scan so a comment without images drops the previous
            // comment's image. The first entity with a non-empty image list supplies the new one.
            image = null;
            if (comment.getBody() != null) {
                for (Entity entity : comment.getBody()) {
                    if( entity != null && entity.getImages() != null ) {
                        if (entity.getImages().size() > 0) {
                            image = entity.getImages().get(0);
                            break;
                        }
                    }
                }
            }

            if( content == null ) {
                content = new ImageViewModel(comment, image, context);
            }
            else {
                content.updatePost(comment, image);
            }
        }
    }


    /**
     * A missing or empty body yields null.
     */
    public CharSequence getBodyText() {
        return (comment != null && comment.getBody() != null && !comment.getBody().isEmpty() && comment.getBody().get(0).getText() != null)?
                PostUtils.getDisplayText(comment.getBody().get(0).getText()) : null;
    }


    public String getAuthorName() {
        // Prefers the display name and falls back to the handle when the name is null or empty.
        // With no author it returns null.
        return author != null? !TextUtils.isEmpty(author.getName()) ? author.getName() : author.getHandle() : null;
    }

    public String getCreatedTime() {
        Long createdAt = comment.getCreatedAt();
        return TimeUtils.formatTimeAgo(context, createdAt);
    }

    public boolean isByUser() {
        return comment != null? comment.getIsByUser() : false;
    }

    public String getAuthorImageUrl() {
        return (author != null && author.getProfileImg() != null)? author.getProfileImg().getSrc() : null;
    }

    public void openComment(View view, PostOptionsHandler handler) {
        // The options dialog opens only when the comment, view and handler are present and the
        // comment has a non-empty id. It is told whether the comment is the user's own.
        if( comment != null && view != null && handler != null && !TextUtils.isEmpty(comment.getId()) ) {
            handler.showOptionsDialog(view, ObjectType.COMMENT, comment.getId(), isByUser(), comment);
        }
    }

    public ImageViewModel getContent() {
        return content;
    }

    public int getImageVisibility() {
        return image != null? View.VISIBLE : View.GONE;
    }

    public boolean hasBodyText() {
        // True only when the first entity yields non-empty text, so a comment that holds only an
        // image reports false.
        return !TextUtils.isEmpty(getBodyText());
    }
}
