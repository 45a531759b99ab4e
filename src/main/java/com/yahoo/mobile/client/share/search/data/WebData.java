/*
 * Holds one web search result (source, tracking and preview URLs, title, description, and an
 * optional card Uri) and carries it across Android Parcels. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: source, track, title, description,
 * preview, then card Uri. CREATOR hands the Parcel constructor to the framework. The five-argument
 * constructor leaves the card Uri null until setCardUri is called.
 */
package com.yahoo.mobile.client.share.search.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Web Data to hold Yahoo search result data
 *
 */
public class WebData implements Parcelable {
    private String mSourceUrl;
    private String mTitle;
    private Uri mCardUri;
    private String mDescription;
    private String mPreviewUrl;
    private String mTrackUrl;

    public static final Creator<WebData> CREATOR = new Creator<WebData>() {
        public WebData createFromParcel(Parcel in) {
          return new WebData(in);
        }

        public WebData[] newArray(int size) {
          return new WebData[size];
        }
    };


    public WebData(String sourceUrl, String trackUrl, String title, String description, String previewUrl) {
        mSourceUrl = sourceUrl;
        mTrackUrl = trackUrl;
        mTitle = title;
        mDescription = description;
        mPreviewUrl = previewUrl;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every string into the wrong field.
     */
    public WebData(Parcel in) {
        mSourceUrl = in.readString();
        mTrackUrl = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mPreviewUrl = in.readString();
        // writeValue and readValue carry a type tag, so a null card Uri comes back as null. Uri's
        // class loader is passed so the Parcelable Uri can be rebuilt.
        mCardUri = (Uri) in.readValue(Uri.class.getClassLoader());
    }

    public Uri getCardUri() {
        return mCardUri;
    }

    public void setCardUri(Uri cardUri) {
        mCardUri = cardUri;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public String getTrackUrl() {
        return mTrackUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mSourceUrl);
        out.writeString(mTrackUrl);
        out.writeString(mTitle);
        out.writeString(mDescription);
        out.writeString(mPreviewUrl);
        out.writeValue(mCardUri);
    }
}
