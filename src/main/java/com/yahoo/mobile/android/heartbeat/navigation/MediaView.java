/*
 * View that shows an account and an image by URI. For a list of strings it loads images as an
 * Observable of string and ImageEntity pairs.
 */
package com.yahoo.mobile.android.heartbeat.navigation;

import android.net.Uri;

import com.yahoo.mobile.android.heartbeat.swagger.model.ImageEntity;
import com.yahoo.mobile.client.share.account.IAccount;

import java.util.List;

import rx.Observable;

public interface MediaView {

    void showAccount(IAccount account);

    Observable<android.support.v4.util.Pair<String, ImageEntity>> loadImages(List<String> images);

    void showImage(Uri uri);

}
