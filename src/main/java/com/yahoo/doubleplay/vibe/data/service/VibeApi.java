/*
 * Declares the Retrofit endpoints for browsing topics: categories, featured lists, topics within a
 * category, lookup by id or alias, search and onboarding lists, each returned as an RxJava
 * Observable. Most listing calls take an integer sent as the next query parameter to choose the
 * page. The V3 variants take the same parameters as their v2 counterparts.
 */
package com.yahoo.doubleplay.vibe.data.service;

import com.yahoo.doubleplay.explore.data.CategoryListResponseEntity;
import com.yahoo.doubleplay.vibe.data.entity.VibeListResponseEntity;

import rx.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Api client interface for vibes data.<br/>
 */
public interface VibeApi {
    /**
     * Get Categories of vibes.
     * <p/>
     * GET api/vibe/v2/explore/categories
     */
    @GET("api/vibe/v2/explore/categories")
    Observable<CategoryListResponseEntity> getVibeCategories(@Query("next") int offset, @QueryMap Map<String, Object> getVibeCategoriesRequestBody);

    /**
     * Unlike the other endpoints, the category paths have no leading slash, so Retrofit resolves
     * them relative to the base URL's path instead of the host root.
     */
    @GET("api/vibe/v3/explore/categories")
    Observable<CategoryListResponseEntity> getVibeCategoriesV3(@Query("next") int offset, @QueryMap Map<String, Object> getVibeCategoriesRequestBody);

    /**
     * Get featured vibes
     * <p/>
     * GET /api/vibe/v2/featured/topics
     */
    @GET("/api/vibe/v2/featured/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getFeaturedVibes(@Query("next") int offset);


    /**
     * Same path shape as the v2 call, with the same fixed enforcePostAcl=false query.
     */
    @GET("/api/vibe/v3/featured/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getFeaturedVibesV3(@Query("next") int offset);

    /**
     * Get vibes for this category
     * <p/>
     * GET /api/vibe/v2/topicCategories/{category_id}/topics
     */
    @GET("/api/vibe/v2/topicCategories/{category_id}/topics")
    Observable<VibeListResponseEntity> getVibesInCategory(@Path("category_id") String category_id);

    /**
     * Get the selected vibe by its id
     * <p/>
     * GET /api/vibe/v2/topics/{topic_id}
     */
    @GET("/api/vibe/v2/topics/{topic_id}")
    Observable<VibeListResponseEntity> getVibeDetails(@Path("topic_id") String vibeId);

    /**
     * Get the selected vibe by its alias/slug
     * <p/>
     * GET /api/vibe/v2/topics/lookup
     */
    @GET("/api/vibe/v2/topics/lookup")
    Observable<VibeListResponseEntity> getVibeFromAlias(@Query("alias") String alias);

    /**
     * Both search calls pair the free-text query with the paging offset; the second one searches
     * the topics offered for post creation.
     */
    @GET("/api/vibe/v2/search/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getVibes(@Query("query") String query, @Query("next") int offset);

    @GET("/api/vibe/v2/search/topicsForPostCreation?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getVibesForPostCreation(@Query("query") String query,
                                                        @Query("next") int offset);


    @GET("/api/vibe/v2/onboarding/topics")
    Observable<VibeListResponseEntity> getOnboardingVibes(@Query("next") int offset);

}
