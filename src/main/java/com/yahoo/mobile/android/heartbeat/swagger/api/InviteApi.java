package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.yahoo.mobile.android.heartbeat.swagger.model.InviteCode;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewWaitlist;

import rx.Observable;

/**
 * Invite endpoints. Both are POSTs with a required JSON body and a Void result, so callers learn
 * the outcome only through completion or an error emitted by the Observable.
 */
public interface InviteApi {

    /**
    * Join the invite waitlist
    * 
    * @param body waitlist entry (required)
    * @return void
    */
    @POST(value = "waitlist")
    public Observable<Void> addUserToWaitlist(@Body NewWaitlist body);
    
    
        
    /**
    * Checks the invite code
    * 
    * @param body invite code (required)
    * @return void
    */
    @POST(value = "invite")
    public Observable<Void> checkInvite(@Body InviteCode body);
    
    
        
}
