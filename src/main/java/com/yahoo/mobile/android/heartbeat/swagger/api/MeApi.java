package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.CommentStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.NotificationStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserFollowStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserMetaInfo;
import com.yahoo.mobile.android.heartbeat.swagger.model.UserWithStats;

import rx.Observable;

/**
 * Retrofit endpoints scoped to the signed-in user through "me" paths, so no user id is passed.
 * Each stream method takes start as a String and both count and offset as Integers, sent as three
 * separate queries. Any of them passed as null is left out of the request. The questions/starred
 * path is a separate endpoint from me/questions, not a filter on it. Every call returns a cold
 * Observable, so nothing is requested until subscription.
 */
public interface MeApi {

    /**
    * Fetch stream of following users for current user
    * 
    * @param start the start offset of the user stream (optional)
    * @param count the number of user items to fetch (optional)
    * @param offset the offset of the stream response (optional)
    * @return UserFollowStream
    */
    @GET(value = "me/following")
    public Observable<UserFollowStream> getFollowingUsers(@Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Get profile for current user
    * 
    * @return UserWithStats
    */
    @GET(value = "me")
    public Observable<UserWithStats> getUser();
    
    
        
    /**
    * Fetch stream of answers for current user
    * 
    * @param start the start offset of the answer stream (optional)
    * @param count the number of answer items to fetch (optional)
    * @param offset the offset of the stream response (optional)
    * @return AnswerStream
    */
    @GET(value = "me/answers")
    public Observable<AnswerStream> getUserAnswers(@Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Fetch stream of comments for current user
    * 
    * @param start the start offset of the comment stream (optional)
    * @param count the number of comment items to fetch (optional)
    * @param offset the offset of the stream response (optional)
    * @return CommentStream
    */
    @GET(value = "me/comments")
    public Observable<CommentStream> getUserComments(@Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Fetch stream of followers for current user
    * 
    * @param start the start offset of the user stream (optional)
    * @param count the number of user items to fetch (optional)
    * @param offset the offset of the stream response (optional)
    * @return UserFollowStream
    */
    @GET(value = "me/followers")
    public Observable<UserFollowStream> getUserFollowers(@Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Get meta information for current user
    * 
    * @return UserMetaInfo
    */
    @GET(value = "me/meta")
    public Observable<UserMetaInfo> getUserMeta();
    
    
        
    /**
    * Fetch stream of notifications for current user
    * 
    * @param start the start offset of the notification stream (optional)
    * @param count the number of notification items to fetch (optional)
    * @param offset the offset of the stream response (optional)
    * @return NotificationStream
    */
    @GET(value = "me/notifications")
    public Observable<NotificationStream> getUserNotifications(@Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Get questions for current user
    * 
    * @param start the start offset of the question stream (optional)
    * @param count the number of question items to fetch (optional)
    * @param offset the offset of the stream response (optional)
    * @return QuestionStream
    */
    @GET(value = "me/questions")
    public Observable<QuestionStream> getUserQuestions(@Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Get starred questions for current user
    * 
    * @param start the start offset of the question stream (optional)
    * @param count the number of question items to fetch (optional)
    * @param offset the offset of the stream response (optional)
    * @return QuestionStream
    */
    @GET(value = "me/questions/starred")
    public Observable<QuestionStream> getUserStarredQuestions(@Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
}
