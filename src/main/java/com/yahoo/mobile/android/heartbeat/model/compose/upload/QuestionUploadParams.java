/*
 * Binds the generic post upload parameters to Question objects, fixing the object type to QUESTION
 * and giving Android a CREATOR so instances can be rebuilt from a Parcel.
 */
package com.yahoo.mobile.android.heartbeat.model.compose.upload;

import android.os.Parcel;

import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;

/**
 * Upload parameters which contain the object to POST to the server, as well as metadata for the upload.
 *
 */
public class QuestionUploadParams extends PostUploadParams<Question> {

    /**
     * Callers supply only the text and the question, because the object type here is always
     * QUESTION.
     */
    public QuestionUploadParams(final String text, final Question question) {
        super(text, question, ObjectType.QUESTION);
    }

    protected QuestionUploadParams(final Parcel in) {
        super(in);
    }

    /**
     * Android reads this static field to unparcel, and it defers to the shared Parcel constructor.
     */
    public static final Creator<QuestionUploadParams> CREATOR =
            new Creator<QuestionUploadParams>() {
        @Override
        public QuestionUploadParams createFromParcel(final Parcel in) {
            return new QuestionUploadParams(in);
        }

        @Override
        public QuestionUploadParams[] newArray(final int size) {
            return new QuestionUploadParams[size];
        }
    };
}
