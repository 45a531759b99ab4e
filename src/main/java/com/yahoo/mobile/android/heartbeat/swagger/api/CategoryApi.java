package com.yahoo.mobile.android.heartbeat.swagger.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.yahoo.mobile.android.heartbeat.swagger.model.Category;
import com.yahoo.mobile.android.heartbeat.swagger.model.CategoryList;
import com.yahoo.mobile.android.heartbeat.swagger.model.NewQuestion;
import com.yahoo.mobile.android.heartbeat.swagger.model.QuestionStream;

import rx.Observable;

/**
 * Retrofit endpoints for categories, returning cold RxJava Observables that run only on subscribe.
 * categorizeQuestion here uses the same method, path and body as the one in QuestionApi, so a
 * change to one should be mirrored in the other. In getCategoryQuestions, start is a String while
 * offset and count are Integers, and all three are sent as separate queries. Any of them left null
 * is omitted from the URL. Unfollowing is a POST to "follow/delete", not an HTTP DELETE.
 */
public interface CategoryApi {

    /**
    * Categorize a question
    * 
    * @param body Question object (required)
    * @return Category
    */
    @POST(value = "questions/categorize")
    public Observable<Category> categorizeQuestion(@Body NewQuestion body);
    
    
        
    /**
    * Follow a category
    * 
    * @param categoryId Text identifying the category (required)
    * @return void
    */
    @POST(value = "categories/{categoryId}/follow")
    public Observable<Void> followCategoryByCategoryId(@Path(value = "categoryId") String categoryId);
    
    
        
    /**
    * Get categories
    * 
    * @return CategoryList
    */
    @GET(value = "categories")
    public Observable<CategoryList> getCategories();
    
    
        
    /**
    * Fetch stream of questions
    * 
    * @param categoryId Text identifying the category (required)
    * @param fields The fields present in the data (optional)
    * @param ranking The type of ranking to use for the stream. (optional)
    * @param start The length or offset for the call (optional)
    * @param count The number of digests or items to fetch. (optional)
    * @param offset The offset of the call (optional)
    * @param categoryLevel request the category level of the information that needs to be fetched (optional)
    * @return QuestionStream
    */
    @GET(value = "categories/{categoryId}")
    public Observable<QuestionStream> getCategoryQuestions(@Path(value = "categoryId") String categoryId, @Query(value = "fields") String fields, @Query(value = "ranking") String ranking, @Query(value = "start") String start, @Query(value = "count") Integer count, @Query(value = "offset") Integer offset, @Query(value = "categoryLevel") Integer categoryLevel);
    
    
        
    /**
    * Unfollow a category. Unfollows a category for the current signed in user.
    * 
    * @param categoryId Text identifying the category (required)
    * @return void
    */
    @POST(value = "categories/{categoryId}/follow/delete")
    public Observable<Void> unfollowCategoryByCategoryId(@Path(value = "categoryId") String categoryId);
    
    
        
}
