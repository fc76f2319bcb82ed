/*
 * Retrofit interface for the post creation endpoints, each returning an RxJava Observable:
 * publishing a UserPost, fetching smart link previews and running a web search.
 */
package com.yahoo.doubleplay.creation.data.service;

import com.yahoo.doubleplay.creation.data.model.search.PostCreationSearchEntity;
import com.yahoo.doubleplay.creation.data.model.smartlink.SmartLinkResponseEntity;
import com.yahoo.doubleplay.creation.domain.model.UserPost;
import com.yahoo.doubleplay.stream.data.entity.StreamEntity;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PostCreationApi {

    @POST("/api/vibe/v2/post")
    Observable<StreamEntity> createPost(@Body UserPost userPost);

    @GET("/api/vibe/v2/smartlink")
    Observable<SmartLinkResponseEntity> getSmartLink(@QueryMap Map<String, String> options);

    @GET("/api/vibe/v2/search/web")
    Observable<PostCreationSearchEntity> getWebSearchResults(@Query("query") String query, @Query("next") String nextQuery);
}
