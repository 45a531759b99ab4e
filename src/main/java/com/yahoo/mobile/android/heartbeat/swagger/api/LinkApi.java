package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.yahoo.mobile.android.heartbeat.swagger.model.LinkPreviewEntity;

import rx.Observable;

/**
 * Single GET for link previews. Retrofit URL-encodes the url argument into the "url" query, and a
 * null url drops the parameter.
 */
public interface LinkApi {

    /**
    * Link Preview object
    * 
    * @param url URL for which link preview is required (required)
    * @return LinkPreviewEntity
    */
    @GET(value = "links")
    public Observable<LinkPreviewEntity> getLinkPreviewData(@Query(value = "url") String url);
}
