package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewUser;
import com.yahoo.mobile.android.heartbeat.swagger.model.User;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;

import rx.Observable;

/**
 * Retrofit endpoints for users by id, returning cold RxJava Observables. createUser and updateUser
 * both send a NewUser body, one as a POST and the other as a PUT. Unfollowing is a POST to
 * "follow/delete", not an HTTP DELETE. In getAnswersForUser, start is a String and count and
 * offset are Integers, and any null one is omitted. The userId path value is URL-encoded and must
 * not be null.
 */
public interface UserApi {

    /**
    * Ban the user
    * 
    * @param userId identifying the user (required)
    * @return void
    */
    @POST(value = "users/{userId}/ban")
    public Observable<Void> banUser(@Path(value = "userId") String userId);
    
    
        
    /**
    * Creates new user
    * 
    * @param user the new user (required)
    * @return User
    */
    @POST(value = "users")
    public Observable<User> createUser(@Body NewUser user);
    
    
        
    /**
    * Follow a user.
    * 
    * @param userId identifying the user (required)
    * @return void
    */
    @POST(value = "users/{userId}/follow")
    public Observable<Void> followUser(@Path(value = "userId") String userId);
    
    
        
    /**
    * Get a user&#x27;s answers
    * 
    * @param userId identifying the user (required)
    * @param start Offset of the answer stream (optional)
    * @param count Number of answers to fetch (optional)
    * @param offset Number of answers to offset (optional)
    * @return AnswerStream
    */
    @GET(value = "users/{userId}/answers")
    public Observable<AnswerStream> getAnswersForUser(@Path(value = "userId") String userId, @Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Fetch information for user
    * 
    * @param userId identifying the user (required)
    * @return UserWithStats
    */
    @GET(value = "users/{userId}")
    public Observable<UserWithStats> getUserInfo(@Path(value = "userId") String userId);
    
    
        
    /**
    * Unfollow a user.
    * 
    * @param userId identifying the user (required)
    * @return void
    */
    @POST(value = "users/{userId}/follow/delete")
    public Observable<Void> unfollowUser(@Path(value = "userId") String userId);
    
    
        
    /**
    * Update user
    * 
    * @param userId identifying the user (required)
    * @param user the updated user (required)
    * @return User
    */
    @PUT(value = "users/{userId}")
    public Observable<User> updateUser(@Path(value = "userId") String userId, @Body NewUser user);
    
    
        
}
