/*
 * Declares the HTTP calls for a user's profile: activity metadata, the paged activity stream,
 * follower and followee lists, and adding or removing a follow. Retrofit turns each method into a
 * request. userGuid fills the {userId} path segment and every other argument becomes a query
 * parameter. Reads return a Single that emits one parsed wrapper or an error, while follow changes
 * return a Completable that carries no body.
 */
package com.yahoo.canvass.userprofile.data.service

import com.yahoo.canvass.userprofile.data.entity.follow.FollowUsersListWrapper
import com.yahoo.canvass.userprofile.data.entity.useractivity.meta.UserActivityMetaWrapper
import com.yahoo.canvass.userprofile.data.entity.useractivity.stream.UserActivityStreamWrapper

import io.reactivex.Completable as b
import io.reactivex.Single as c0_2

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface UserProfileApi {
  @GET("users/{userId}/activity/meta")
  fun getUserActivityMeta(
      @Path("userId")
      userGuid: String,
      @Query("region")
      region: String,
      @Query("lang")
      locale: String,
      @Query("namespace")
      namespace: String
  ): c0_2<UserActivityMetaWrapper>

  /**
   * index and count page the stream. Index says where a page starts and count caps how many items
   * come back, while streamType picks which stream is read.
   */
  @GET("users/{userId}/activity/stream")
  fun getActivityStream(
      @Path("userId")
      userGuid: String,
      @Query("region")
      region: String,
      @Query("lang")
      locale: String,
      @Query("namespace")
      namespace: String,
      @Query("index")
      index: String,
      @Query("count")
      count: Int,
      @Query("streamType")
      streamType: String
  ): c0_2<UserActivityStreamWrapper>

  /**
   * This takes the same paging and locale parameters as the followers call below, and only the
   * final path segment differs.
   */
  @GET("users/follow/{userId}/followees")
  fun getFolloweesList(
      @Path("userId")
      userGuid: String,
      @Query("index")
      index: String,
      @Query("region")
      region: String,
      @Query("lang")
      locale: String,
      @Query("count")
      count: Int
  ): c0_2<FollowUsersListWrapper>

  @GET("users/follow/{userId}/followers")
  fun getFollowersList(
      @Path("userId")
      userGuid: String,
      @Query("index")
      index: String,
      @Query("region")
      region: String,
      @Query("lang")
      locale: String,
      @Query("count")
      count: Int
  ): c0_2<FollowUsersListWrapper>

  /**
   * POST and DELETE share this path, so the HTTP method alone decides whether a follow of userGuid
   * is added or removed.
   */
  @POST("users/follow/{userId}")
  fun addFollow(
      @Path("userId")
      userGuid: String,
      @Query("region")
      region: String,
      @Query("lang")
      locale: String
  ): b

  @DELETE("users/follow/{userId}")
  fun deleteFollow(
      @Path("userId")
      userGuid: String,
      @Query("region")
      region: String,
      @Query("lang")
      locale: String
  ): b
}
