package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.yahoo.mobile.android.heartbeat.swagger.model.Answer;
import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerWithCommentStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.CommentStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.FlagReasonCode;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewAnswer;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewReaction;
import com.yahoo.mobile.android.heartbeat.swagger.model.SearchAnswerStream;

import rx.Observable;

public interface AnswerApi {

    /**
    * Add a comment reaction to an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @param reaction the reaction to add or remove (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/add-reaction")
    public Observable<Void> addReactionByAnswerId(@Path(value = "answerId") String answerId, @Body NewReaction reaction);
    
    
        
    /**
    * Block an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/block")
    public Observable<Void> blockAnswerByAnswerId(@Path(value = "answerId") String answerId);
    
    
        
    /**
    * Block a user from this answer, were answerId is the offending user&#39;s answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/block-user")
    public Observable<Void> blockUserByAnswerId(@Path(value = "answerId") String answerId);
    
    
        
    /**
    * Creates new answer
    * 
    * @param answer the new answer (required)
    * @param disableSMPFiltering whether to disable smp filters 
    * @return Answer
    */
    @POST(value = "answers")
    public Observable<Answer> createAnswer(@Header(value = "disableSMPFiltering") String disableSMPFiltering, @Body NewAnswer answer);
    
    
        
    /**
    * Mark an answer as deleted
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/delete")
    public Observable<Void> deleteAnswerByAnswerId(@Path(value = "answerId") String answerId);
    
    
        
    /**
    * Demote an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/demote")
    public Observable<Void> demoteAnswerByAnswerId(@Path(value = "answerId") String answerId);
    
    
        
    /**
    * Edit answer by id
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @param answer the updated answer (required)
    * @param disableSMPFiltering whether to disable smp filters 
    * @return Answer
    */
    @PUT(value = "answers/{answerId}")
    public Observable<Answer> editAnswerByAnswerId(@Header(value = "disableSMPFiltering") String disableSMPFiltering, @Path(value = "answerId") String answerId, @Body NewAnswer answer);
    
    
        
    /**
    * Report an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @param reason reason for flagging (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/flag")
    public Observable<Void> flagAnswerByAnswerId(@Path(value = "answerId") String answerId, @Body FlagReasonCode reason);
    
    
        
    /**
    * Fetch specific fields of the answer (like comments)
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @param fields Description of fields user wants to fetch. (optional)
    * @return AnswerWithCommentStream
    */
    @GET(value = "answers/{answerId}")
    public Observable<AnswerWithCommentStream> getAnswerAndFields(@Path(value = "answerId") String answerId, @Query(value = "fields") String fields);
    
    
        
    /**
    * Get comments for this answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @param count Number of comments to fetch (optional)
    * @param queryType Type of the query (optional)
    * @param commentId commentId which act as offset. If queryType is Next then all comments after that will be fetched, if Previous then all comments before that will be fetched (optional)
    * @param timestamp timestamp is present in the comment object. If queryType is Next then all comments after that timestamp will be fetched, if Previous then all comments before that timestamp will be fetched (optional)
    * @return CommentStream
    */
    @GET(value = "answers/{answerId}/comments")
    public Observable<CommentStream> getCommentsForAnswerId(@Path(value = "answerId") String answerId, @Query(value = "count") Integer count, @Query(value = "commentQueryType") String queryType, @Query(value = "commentId") String commentId, @Query(value = "timestamp") Long timestamp);
    
    
        
    /**
    * Remove a comment reaction from an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @param reaction the reaction to add or remove (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/delete-reaction")
    public Observable<Void> removeReactionByAnswerId(@Path(value = "answerId") String answerId, @Body NewReaction reaction);
    
    
        
    /**
    * Get answers based on a query.
    * 
    * @param query The query representing the answers related to the specified search terms. (required)
    * @param start The start offset of the matching answers. (optional)
    * @param count The number of answers to fetch. (optional)
    * @return SearchAnswerStream
    */
    @GET(value = "search/answers")
    public Observable<SearchAnswerStream> searchAnswers(@Query(value = "q") String query, @Query(value = "offset") Integer start, @Query(value = "count") Integer count);
    
    
        
    /**
    * Shadow-delete an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/shadowDelete")
    public Observable<Void> shadowDeleteAnswerByAnswerId(@Path(value = "answerId") String answerId);
    
    
        
    /**
    * Thank an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/thank")
    public Observable<Void> thankAnswerByAnswerId(@Path(value = "answerId") String answerId);
    
    
        
    /**
    * Undo a thank on an answer
    * 
    * @param answerId An internal, unique identifier for the answer. (required)
    * @return void
    */
    @POST(value = "answers/{answerId}/thank/delete")
    public Observable<Void> unthankAnswerByAnswerId(@Path(value = "answerId") String answerId);
    
    
        
}
