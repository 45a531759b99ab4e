package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface NotificationApi {

    /**
    * Mark all the notifications as read
    * 
    * @return void
    */
    @POST(value = "notifications/read")
    public Observable<Void> markAllNotificationsRead();
    
    
        
    /**
    * Mark a notification as read
    * 
    * @param notificationId Text identifying the notification
    * @return void
    */
    @POST(value = "notifications/{notificationId}/read")
    public Observable<Void> notificationRead(@Path(value = "notificationId") String notificationId);
    
    
        
}
