/*
 * Holds one image result. Ten fields are fixed by the constructor; title, source and display URLs,
 * last-image flag, position and byte size are set afterwards. It is Parcelable, so writeToParcel
 * and CREATOR must handle the same fields in the same order, with the ten constructor fields
 * first. The escaped getters percent-encode a URL while leaving its punctuation intact.
 */
package com.yahoo.mobile.client.share.search.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** One image result. */
public class PhotoData implements Parcelable {
    private final String mPhotoUrl;
    private final int mWidth;
    private final int mHeight;
    private final String mThumbnailUrl;
    private final int mThumbHeight;
    private final int mThumbWidth;
    private final String mContentType;
    private final long mTimestamp;
    private final String mSource;
    /**
     * Not a constructor argument. Within this class only CREATOR assigns it, from the last value
     * in the parcel.
     */
    private long mByteSize;
    private final String mId;
    private String mTitle;
    private String mSourceUrl;
    private String mDisplayUrl;
    /**
     * Stored in the parcel as an int, 1 for true.
     */
    private boolean mLastImage;
    /**
     * A position set by callers; this class does not use it itself.
     */
    private int mImgPos;

    public PhotoData(String photoUrl, int width, int height, String thumbnailUrl, int thumbHeight, int thumbWidth,
            String contentType, long timestamp, String source, String id) {
        mPhotoUrl = photoUrl;
        mWidth = width;
        mHeight = height;
        mThumbnailUrl = thumbnailUrl;
        mThumbHeight = thumbHeight;
        mThumbWidth = thumbWidth;
        mContentType = contentType;
        mTimestamp = timestamp;
        mSource = source;
        mId = id;
    }

    public String getOrigPhotoUrl() {
        return mPhotoUrl;
    }

    public String getEscapedPhotoUrl() {
        return escape(mPhotoUrl);
    }

    public String getEscapedThumbnailUrl() {
        return escape(mThumbnailUrl);
    }

    private static String escape(String url) {
        return url == null ? null : Uri.encode(url, ":/?&=%#@+;,");
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getThumbWidth() {
        return mThumbWidth;
    }

    public int getThumbHeight() {
        return mThumbHeight;
    }

    /** The file's size in bytes, 0 when the server did not say. */
    public long getByteSize() {
        return mByteSize;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

    public String getDisplayUrl() {
        return mDisplayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        mDisplayUrl = displayUrl;
    }

    public boolean isLastImage() {
        return mLastImage;
    }

    public void setLastImage(boolean lastImage) {
        mLastImage = lastImage;
    }

    public int getImgPos() {
        return mImgPos;
    }

    public void setImgPos(int imgPos) {
        mImgPos = imgPos;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the wire format that CREATOR reads back. Note that thumb height precedes
        // thumb width, as in the constructor.
        out.writeString(mPhotoUrl);
        out.writeInt(mWidth);
        out.writeInt(mHeight);
        out.writeString(mThumbnailUrl);
        out.writeInt(mThumbHeight);
        out.writeInt(mThumbWidth);
        out.writeString(mContentType);
        out.writeLong(mTimestamp);
        out.writeString(mSource);
        out.writeString(mId);
        out.writeString(mTitle);
        out.writeString(mSourceUrl);
        out.writeString(mDisplayUrl);
        // Written as an int; CREATOR maps exactly 1 back to true.
        out.writeInt(mLastImage ? 1 : 0);
        out.writeInt(mImgPos);
        // Byte size comes last, after the mutable fields, so a new field must be added at the same
        // place in both methods.
        out.writeLong(mByteSize);
    }

    public static final Creator<PhotoData> CREATOR = new Creator<PhotoData>() {
        @Override
        public PhotoData createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the constructor's
            // parameter order, which matches the write order.
            PhotoData data = new PhotoData(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readInt(),
                    in.readInt(), in.readString(), in.readLong(), in.readString(), in.readString());
            // The remaining fields are assigned directly, in the order writeToParcel wrote them.
            data.mTitle = in.readString();
            data.mSourceUrl = in.readString();
            data.mDisplayUrl = in.readString();
            data.mLastImage = in.readInt() == 1;
            data.mImgPos = in.readInt();
            data.mByteSize = in.readLong();
            return data;
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }
    };
}
