package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.yahoo.mobile.android.heartbeat.swagger.model.AnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.FlagReasonCode;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.Question;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionWithAnswerStream;
import com.yahoo.mobile.android.heartbeat.swagger.model.SearchQuestionStream;

import rx.Observable;

public interface QuestionApi {

    /**
    * Block a question
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/block")
    public Observable<Void> blockQuestionByQuestionId(@Path(value = "questionId") String questionId);
    
    
        
    /**
    * Block a user from this question, were questionId is the offending user&#39;s question
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/block-user")
    public Observable<Void> blockUserByQuestionId(@Path(value = "questionId") String questionId);
    
    
        
    /**
    * Categorize a question
    * 
    * @param body Question object (required)
    * @return Category
    */
    @POST(value = "questions/categorize")
    public Observable<Category> categorizeQuestion(@Body NewQuestion body);
    
    
        
    /**
    * Creates new question
    * 
    * @param question the new question (required)
    * @param disableSMPFiltering whether to disable smp filters 
    * @return Question
    */
    @POST(value = "questions")
    public Observable<Question> createQuestion(@Header(value = "disableSMPFiltering") String disableSMPFiltering, @Body NewQuestion question);
    
    
        
    /**
    * Mark a question as deleted
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/delete")
    public Observable<Void> deleteQuestionByQuestionId(@Path(value = "questionId") String questionId);
    
    
        
    /**
    * Demote a question
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/demote")
    public Observable<Void> demoteQuestionByQuestionId(@Path(value = "questionId") String questionId);
    
    
        
    /**
    * Edit question by id
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @param question the updated question (required)
    * @param disableSMPFiltering whether to disable smp filters 
    * @return Question
    */
    @PUT(value = "questions/{questionId}")
    public Observable<Question> editQuestionByQuestionId(@Header(value = "disableSMPFiltering") String disableSMPFiltering, @Path(value = "questionId") String questionId, @Body NewQuestion question);
    
    
        
    /**
    * Report a question
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @param reason (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/flag")
    public Observable<Void> flagQuestionByQuestionId(@Path(value = "questionId") String questionId, @Body FlagReasonCode reason);
    
    
        
    /**
    * Follow a question
    * 
    * @param questionId Text identifying the question (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/follow")
    public Observable<Void> followQuestionByQuestionId(@Path(value = "questionId") String questionId);
    
    
        
    /**
    * Get answer stream for a question
    * 
    * @param questionId ID of the Question to fetch answers for. (required)
    * @param start Offset of the answer stream.
    * @param count Number of answers to fetch.
    * @param offset answer offset to fetch.
    * @return AnswerStream
    */
    @GET(value = "questions/{questionId}/answers")
    public Observable<AnswerStream> getAnswersForQuestionId(@Path(value = "questionId") String questionId, @Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Fetch specific fields of the question (like answer and comments).
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @param fields Description of fields user wants to fetch. (optional)
    * @param highlightAnswerId id of the answer to highlight (optional)
    * @return QuestionWithAnswerStream
    */
    @GET(value = "questions/{questionId}")
    public Observable<QuestionWithAnswerStream> getQuestionAndFields(@Path(value = "questionId") String questionId, @Query(value = "fields") String fields, @Query(value = "highlightAnswerId") String highlightAnswerId);
    
    
        
    /**
    * Get a list of questions based on a ranking
    * 
    * @param ranking The type of ranking to use for the stream. (optional)
    * @param start The length or offset for the call (optional)
    * @param count The number of digests or items to fetch. (optional)
    * @param offset The offset of the call (optional)
    * @return QuestionStream
    */
    @GET(value = "questions")
    public Observable<QuestionStream> getQuestions(@Query(value = "ranking") String ranking, @Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset);
    
    
        
    /**
    * Get questions based on a query.
    * 
    * @param query The query representing the question&#x27;s related to the specified search terms. (required)
    * @param start The start offset of the matching questions. (optional)
    * @param count The number of questions to fetch. (optional)
    * @return SearchQuestionStream
    */
    @GET(value = "search/questions")
    public Observable<SearchQuestionStream> searchQuestions(@Query(value = "q") String query, @Query(value = "offset") Integer start, @Query(value = "count") Integer count);
    
    
        
    /**
    * Shadow-delete a question
    * 
    * @param questionId An internal, unique identifier for the question. (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/shadowDelete")
    public Observable<Void> shadowDeleteQuestionByQuestionId(@Path(value = "questionId") String questionId);
    
    
        
    /**
    * Unfollow a question. Unfollows a question for the current signed in user.
    * 
    * @param questionId Text identifying the question (required)
    * @return void
    */
    @POST(value = "questions/{questionId}/follow/delete")
    public Observable<Void> unfollowQuestionByQuestionId(@Path(value = "questionId") String questionId);
    
    
        
}
