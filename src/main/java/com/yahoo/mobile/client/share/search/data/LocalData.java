/*
 * Holds the fields of one local result, mostly as strings plus a content Uri and a flag, and can
 * be flattened into an Android Parcel and rebuilt from it. Two convenience constructors fill
 * different subsets of fields, and the rest are filled through setters. writeToParcel and the
 * private Parcel constructor must handle the same fields in the same order, because a Parcel is
 * read sequentially with no field names. Android uses CREATOR to rebuild instances on the
 * receiving side.
 */
package com.yahoo.mobile.client.share.search.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the values shown on a local card.
 */
public class LocalData implements Parcelable {

    /**
     * Leaves every field null and mLastLocalResult false, for callers that fill the object through
     * setters.
     */
    public LocalData() {

    }

    /**
     * Fills only source URL, track URL, title, description and address; every other field stays
     * null.
     */
    public LocalData(String sourceUrl, String trackUrl, String title, String description,
            String address) {
        mSourceUrl = sourceUrl;
        mTrackUrl = trackUrl;
        mTitle = title;
        mDescription = description;
        mAddress = address;

    }

    /**
     * Fills type, title, address, city, state, zip, phone, open status and distance; source URL,
     * track URL and description stay null.
     */
    public LocalData(String type, String title, String address, String city, String state,
            String zip, String phone, String isOpen, String distance) {
        mType = type;
        mTitle = title;
        mAddress = address;
        mCity = city;
        mState = state;
        mZip = zip;
        mPhone = phone;
        mIsOpen = isOpen;
        mDistance = distance;

    }

    /**
     * Every field is optional and may be null; values such as rating, distance, lat and long are
     * kept as strings, so any parsing is left to callers.
     */
    private String mSourceUrl;
    private String mTitle;
    /**
     * Not written by writeToParcel, so it comes back null after a Parcel round trip.
     */
    private String mDescription;
    private String mTrackUrl;
    private String mType;
    private String mAddress;
    private String mCity;
    private String mState;
    private String mZip;
    private String mPhone;
    /**
     * Kept as the raw string passed to the constructor or setIsopen; it is never converted to a
     * boolean here.
     */
    private String mIsOpen;
    private String mDistance;
    private String mRating;
    private String mPhotourl;
    private String mNumberOfReviews;
    private String mSymbolicPrice;
    private String mReviewSource;
    private String mWebsite;
    private String mHours;
    private String mMonHours;
    private String mTueHours;
    private String mWedHours;
    private String mThuHours;
    private String mFriHours;
    private String mSatHours;
    private String mSunHours;
    private String mMenuUrl;
    private String mLat;
    private String mLong;
    /**
     * The only non-string value in the parcelled form; it goes through writeValue and readValue,
     * so a null Uri also survives the round trip.
     */
    private Uri mCardUri;
    private String mReadMore;
    /**
     * Not part of the parcelled form, so a copy built through CREATOR reports false here whatever
     * the sender held.
     */
    private boolean mLastLocalResult;

    public String getSourceUrl() {
        return mSourceUrl;
    }
    
    public String getTitle() {
        return mTitle;
    }
    
    public String getDescription() {
        return mDescription;
    }

    public String getTrackUrl() {
        return mTrackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        mTrackUrl = trackUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    /**
     * Returns the open-status string exactly as stored, possibly null.
     */
    public String getIsopen() {
        return mIsOpen;
    }

    public void setIsopen(String isopen) {
        mIsOpen = isopen;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String rating) {
        mRating = rating;
    }

    public String getPhotourl() {
        return mPhotourl;
    }

    public void setPhotourl(String photourl) {
        mPhotourl = photourl;
    }

    public String getNumberOfReviews() {
        return mNumberOfReviews;
    }

    public void setNumberOfReviews(String numberOfReviews) {
        mNumberOfReviews = numberOfReviews;
    }

    public String getLat() {
        return mLat;
    }

    public void setLat(String lat) {
        mLat = lat;
    }

    public String getLong() {
        return mLong;
    }

    public void setLong(String lon) {
        mLong = lon;
    }

    public String getSymbolicPrice() {
        return mSymbolicPrice;
    }

    public void setSymbolicPrice(String symbolicPrice) {
        mSymbolicPrice = symbolicPrice;
    }

    public String getReviewSource() {
        return mReviewSource;
    }

    public void setReviewSource(String reviewSource) {
        mReviewSource = reviewSource;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public String getHours() {
        return mHours;
    }

    public void setHours(String hours) {
        mHours = hours;
    }

    public String getMonHours() {
        return mMonHours;
    }

    public void setMonHours(String monHours) {
        mMonHours = monHours;
    }

    public String getTueHours() {
        return mTueHours;
    }

    public void setTueHours(String tueHours) {
        mTueHours = tueHours;
    }

    public String getWedHours() {
        return mWedHours;
    }

    public void setWedHours(String wedHours) {
        mWedHours = wedHours;
    }

    public String getThuHours() {
        return mThuHours;
    }

    public void setThuHours(String thuHours) {
        mThuHours = thuHours;
    }

    public String getFriHours() {
        return mFriHours;
    }

    public void setFriHours(String friHours) {
        mFriHours = friHours;
    }

    public String getSatHours() {
        return mSatHours;
    }

    public void setSatHours(String satHours) {
        mSatHours = satHours;
    }

    public String getSunHours() {
        return mSunHours;
    }

    public void setSunHours(String sunHours) {
        mSunHours = sunHours;
    }

    public String getMenuUrl() {
        return mMenuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        mMenuUrl = menuUrl;
    }

    public String getReadMore() {
        return mReadMore;
    }

    public void setReadMore(String readMore) {
        mReadMore = readMore;
    }

    /**
     * @return the mLastLocalResult
     */
    public boolean isLastLocalResult() {
        return mLastLocalResult;
    }

    /**
     * @param lastLocalResult the mLastLocalResult to set
     */
    public void setLastLocalResult(boolean lastLocalResult) {
        mLastLocalResult = lastLocalResult;
    }

    public Uri getCardUri() {
        return mCardUri;
    }

    /**
     * Stores the given Uri reference; it is carried across a Parcel by writeValue and readValue.
     */
    public void setCardUri(Uri contentUri) {
        mCardUri = contentUri;
    }

    /**
     * This is used to create the object from a parcel.
     *
     * @param in
     */
    private LocalData(Parcel in) {
        // Reads in exactly the order writeToParcel writes: track URL first, then source URL, type,
        // title, rating and onward. Since readString simply takes the next string, reading out of
        // order would silently shift values into the wrong fields rather than fail.
        mTrackUrl = in.readString();
        mSourceUrl = in.readString();
        mType = in.readString();
        mTitle = in.readString();
        mRating = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZip = in.readString();
        mPhone = in.readString();
        mIsOpen = in.readString();
        mHours = in.readString();
        mMonHours = in.readString();
        mTueHours = in.readString();
        mWedHours = in.readString();
        mThuHours = in.readString();
        mFriHours = in.readString();
        mSatHours = in.readString();
        mSunHours = in.readString();
        mDistance = in.readString();
        mPhotourl = in.readString();
        mSymbolicPrice = in.readString();
        mReviewSource = in.readString();
        mNumberOfReviews = in.readString();
        mWebsite = in.readString();
        mMenuUrl = in.readString();
        mLat = in.readString();
        mLong = in.readString();
        mReadMore = in.readString();
        // Passes the Uri class loader so readValue can rebuild the Uri written by writeValue; this
        // read must stay last to match the write.
        mCardUri = (Uri) in.readValue(Uri.class.getClassLoader());
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation
     *
     * @return Bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    public int describeContents() {
        // Returning 0 reports that no special objects such as file descriptors are part of the
        // marshalled data.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written. May be 0 or
     *            PARCELABLE_WRITE_RETURN_VALUE.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: adding a field means adding
        // a write here and a read there at the same position. The flags argument is not used.
        dest.writeString(mTrackUrl);
        dest.writeString(mSourceUrl);
        dest.writeString(mType);
        dest.writeString(mTitle);
        dest.writeString(mRating);
        dest.writeString(mAddress);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZip);
        dest.writeString(mPhone);
        dest.writeString(mIsOpen);
        dest.writeString(mHours);
        dest.writeString(mMonHours);
        dest.writeString(mTueHours);
        dest.writeString(mWedHours);
        dest.writeString(mThuHours);
        dest.writeString(mFriHours);
        dest.writeString(mSatHours);
        dest.writeString(mSunHours);
        dest.writeString(mDistance);
        dest.writeString(mPhotourl);
        dest.writeString(mSymbolicPrice);
        dest.writeString(mReviewSource);
        dest.writeString(mNumberOfReviews);
        dest.writeString(mWebsite);
        dest.writeString(mMenuUrl);
        dest.writeString(mLat);
        dest.writeString(mLong);
        dest.writeString(mReadMore);
        // Written last with writeValue, which records the value's type alongside it so the Parcel
        // constructor can read it back with readValue.
        dest.writeValue(mCardUri);
    }

    /**
     * Used to recreate the object from a Parcel
     */
    public static final Parcelable.Creator<LocalData> CREATOR = new Parcelable.Creator<LocalData>() {
        public LocalData createFromParcel(Parcel in) {
            // Delegates to the private constructor, which consumes the values in the order
            // writeToParcel wrote them.
            return new LocalData(in);
        }

        public LocalData[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new LocalData[size];
        }
    };
}
