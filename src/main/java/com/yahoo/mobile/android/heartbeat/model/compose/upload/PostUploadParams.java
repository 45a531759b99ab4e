/*
 * Holds an upload's text and post object with its object type, an optional share intent and an
 * enabled flag, and flattens them into an Android Parcel. Subclasses fix the post type and provide
 * the CREATOR. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them: text, post, type, enabled, then intent.
 */
package com.yahoo.mobile.android.heartbeat.model.compose.upload;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Post;

/**
 * Upload parameters which contain the object to POST to the server, as well as metadata for the upload.
 *
 */
public abstract class PostUploadParams<POST_TYPE extends Post> implements Parcelable {

    private final String text;
    private final POST_TYPE post;
    private final ObjectType postType;
    /**
     * Unlike the final fields, the share intent and the enabled flag can change after construction
     * through their setters, and both are still parceled.
     */
    private Intent shareIntent;
    private boolean enabled;

    public PostUploadParams(final String text, final POST_TYPE post, final ObjectType postType) {
        this.text = text;
        this.post = post;
        this.postType = postType;
    }

    protected PostUploadParams(final Parcel in) {
        text = in.readString();
        // The post and the ObjectType travel as Serializable, so every Post subtype used here must
        // stay serializable.
        post = (POST_TYPE) in.readSerializable();
        postType = (ObjectType) in.readSerializable();
        // The enabled flag is written as 1 or 0, so any nonzero int reads back as true.
        enabled = in.readInt() != 0;
        shareIntent = in.readParcelable(Intent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(text);
        dest.writeSerializable(post);
        dest.writeSerializable(postType);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeParcelable(shareIntent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText() {
        return text;
    }

    public POST_TYPE getPost() {
        return post;
    }

    public ObjectType getPostType() {
        return postType;
    }

    public Intent getShareIntent() {
        return shareIntent;
    }

    public void setShareIntent(final Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
}
