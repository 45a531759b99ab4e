package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import com.yahoo.mobile.android.heartbeat.swagger.model.Comment;
import com.yahoo.mobile.android.heartbeat.swagger.model.FlagReasonCode;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewComment;

import rx.Observable;

/**
 * Retrofit endpoints for comments, each returning a cold RxJava Observable. Deletion and shadow
 * deletion are POSTs to sub-paths rather than HTTP DELETE. The disableSMPFiltering header is a
 * String and is left off entirely when null. In editCommentByCommentId the id comes before the
 * header argument, which is the reverse of AnswerApi and QuestionApi. Both are Strings, so
 * swapping them still compiles but sends the id as the header. Void results only signal completion
 * or error.
 */
public interface CommentApi {

    /**
    * Block a comment
    * 
    * @param commentId An internal, unique identifier for the comment. (required)
    * @return void
    */
    @POST(value = "comments/{commentId}/block")
    public Observable<Void> blockCommentByCommentId(@Path(value = "commentId") String commentId);
    
    
        
    /**
    * Block a user from this comment, were commentId is the offending user&#39;s comment
    * 
    * @param commentId An internal, unique identifier for the comment. (required)
    * @return void
    */
    @POST(value = "comments/{commentId}/block-user")
    public Observable<Void> blockUserByCommentId(@Path(value = "commentId") String commentId);
    
    
        
    /**
    * Creates new comment
    * 
    * @param comment the new comment (required)
    * @param disableSMPFiltering whether to disable smp filters 
    * @return Comment
    */
    @POST(value = "comments")
    public Observable<Comment> createComment(@Header(value = "disableSMPFiltering") String disableSMPFiltering, @Body NewComment comment);
    
    
        
    /**
    * Mark a comment as deleted
    * 
    * @param commentId An internal, unique identifier for the comment. (required)
    * @return void
    */
    @POST(value = "comments/{commentId}/delete")
    public Observable<Void> deleteCommentByCommentId(@Path(value = "commentId") String commentId);
    
    
        
    /**
    * Demote a comment
    * 
    * @param commentId An internal, unique identifier for the comment. (required)
    * @return void
    */
    @POST(value = "comments/{commentId}/demote")
    public Observable<Void> demoteCommentByCommentId(@Path(value = "commentId") String commentId);
    
    
        
    /**
    * Edit comment by id
    * 
    * @param commentId An internal, unique identifier for the comment. (required)
    * @param comment the updated comment (required)
    * @param disableSMPFiltering whether to disable smp filters 
    * @return Comment
    */
    @PUT(value = "comments/{commentId}")
    public Observable<Comment> editCommentByCommentId(@Path(value = "commentId") String commentId, @Header(value = "disableSMPFiltering") String disableSMPFiltering, @Body NewComment comment);
    
    
        
    /**
    * Report a comment
    * 
    * @param commentId An internal, unique identifier for the comment. (required)
    * @param reason reason for flagging (required)
    * @return void
    */
    @POST(value = "comments/{commentId}/flag")
    public Observable<Void> flagCommentByCommentId(@Path(value = "commentId") String commentId, @Body FlagReasonCode reason);
    
    
        
    /**
    * Shadow-delete a comment
    * 
    * @param commentId An internal, unique identifier for the comment. (required)
    * @return void
    */
    @POST(value = "comments/{commentId}/shadowDelete")
    public Observable<Void> shadowDeleteCommentByCommentId(@Path(value = "commentId") String commentId);
    
    
        
}
