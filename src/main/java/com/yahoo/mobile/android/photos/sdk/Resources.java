/*
 * Holds one int constant inside a nested holder class.
 */
package com.yahoo.mobile.android.photos.sdk;

public final class Resources {

    public static final class StringIds {

        public final static int trp_api_key = 2131297270;

    }
}
