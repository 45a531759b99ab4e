/*
 * Binds the generic post upload parameters to Answer objects, fixing the object type to ANSWER and
 * giving Android a CREATOR so instances can be rebuilt from a Parcel.
 */
package com.yahoo.mobile.android.heartbeat.model.compose.upload;

import android.os.Parcel;

import com.yahoo.mobile.android.heartbeat.model.ObjectType;
import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;

/**
 * Upload parameters which contain the object to POST to the server, as well as metadata for the upload.
 *
 */
public class AnswerUploadParams extends PostUploadParams<Answer> {

    /**
     * Callers supply only the text and the answer, because the object type here is always ANSWER.
     */
    public AnswerUploadParams(final String text, final Answer answer) {
        super(text, answer, ObjectType.ANSWER);
    }

    protected AnswerUploadParams(final Parcel in) {
        super(in);
    }

    /**
     * Android reads this static field to unparcel, and it defers to the shared Parcel constructor.
     */
    public static final Creator<AnswerUploadParams> CREATOR =
            new Creator<AnswerUploadParams>() {
        @Override
        public AnswerUploadParams createFromParcel(final Parcel in) {
            return new AnswerUploadParams(in);
        }

        @Override
        public AnswerUploadParams[] newArray(final int size) {
            return new AnswerUploadParams[size];
        }
    };
}
