/*
 * Contract that checks whether a resource string exists and opens it as an InputStream, which may
 * throw IOException.
 */
package com.yahoo.mobile.android.broadway.contracts;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceLoader {
    public InputStream openStream(String resString, Context context) throws IOException;

    public boolean exists(String resString);
}
