/*
 * Declares the Retrofit endpoints for the current user's profile, another user's profile, topic
 * subscription and the user's topic lists, each returned as an RxJava Observable. Each path starts
 * with a slash, so Retrofit resolves it against the host root of the base URL rather than against
 * any path the base URL carries. Overloads differ only in the query parameters they add: count
 * limits a page, next passes the paging position and query is a search string.
 */
package com.yahoo.doubleplay.userprofile.data.service;

import com.yahoo.doubleplay.stream.data.entity.UserActivityStreamEntity;
import com.yahoo.doubleplay.userprofile.data.entity.ProfileEntity;
import com.yahoo.doubleplay.vibe.data.entity.VibeIdsResponseEntity;
import com.yahoo.doubleplay.vibe.data.entity.VibeListResponseEntity;
import com.yahoo.doubleplay.vibe.data.service.VibeSubscriptionRequestBody;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RemoteUserProfileApi {

    /**
     * Get Result for the current user
     * <p/>
     * GET /api/vibe/v2/users/myprofile
     */
    @GET("/api/vibe/v2/users/myprofile")
    Observable<ProfileEntity> getMyProfile();

    /**
     * Get results for a specific user.
     * <p/>
     * GET /api/vibe/v2/users/{user_id}/profile
     */
    @GET("/api/vibe/v2/users/{user_id}/profile")
    Observable<ProfileEntity> getUserProfile(@Path("user_id") String userId);

    /**
     * Join and leave send the topic ids as the JSON request body and carry no response payload.
     */
    @POST("/api/vibe/v2/users/topics/subscribe")
    Observable<Void> join(@Body VibeSubscriptionRequestBody subscriptionRequestBody);

    @POST("/api/vibe/v2/users/topics/unsubscribe")
    Observable<Void> leave(@Body VibeSubscriptionRequestBody subscriptionRequestBody);

    @GET("/api/vibe/v2/users/topics/ids?enforcePostAcl=false")
    Observable<VibeIdsResponseEntity> getMyVibeIds();

    /**
     * This is a POST with no body, and like getMyVibeIds its response lists ids.
     */
    @POST("/api/vibe/v2/users/topics/autojoin")
    Observable<VibeIdsResponseEntity> getMyVibeAutoJoinedIds();

    @GET("/api/vibe/v2/users/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getMyVibes(@Query("count") int count);

    @GET("/api/vibe/v2/users/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getMyVibesPaginated(@Query("next") int next);

    @GET("/api/vibe/v2/users/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getMyVibesPaginated(@Query("count") int count, @Query("next") int next);

    @GET("/api/vibe/v2/search/users/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getMyVibes(@Query("query") String searchKey);

    @GET("/api/vibe/v2/search/users/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getMyVibes(@Query("query") String searchKey, @Query("count") int count);

    /**
     * Each map entry becomes one query parameter, and this path uses API version v3 rather than
     * v2.
     */
    @GET("/api/vibe/v3/users/{user_id}/combinedActivity")
    Observable<UserActivityStreamEntity> getCombinedUserActivity(@Path("user_id") String userId,
                                                          @QueryMap Map<String, Object> queryParams);

    @GET("/api/vibe/v2/users/{guid}/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getUserVibes(@Path("guid") String guid, @Query("count") int count);

    @GET("/api/vibe/v2/users/{guid}/topics?enforcePostAcl=false")
    Observable<VibeListResponseEntity> getUserVibes(@Path("guid") String guid, @Query("count") int count, @Query("next") int mNext);
}
