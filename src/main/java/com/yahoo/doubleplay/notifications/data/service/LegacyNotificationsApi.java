package com.yahoo.doubleplay.notifications.data.service;

import com.yahoo.doubleplay.notifications.data.entity.NotificationEntity;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Legacy Vibe Notifications API
 */
public interface LegacyNotificationsApi {

    /**
     * Mark notifications read on server.
     *
     * @param params     a map with the request parameters, sent as the JSON body
     * @return stream emitting the result of the asynchronous HTTP call
     */
    @Headers({"Content-Type: application/json"})
    @POST("/vibe/notification/read")
    Single<NotificationEntity> readNotification(@Body Map<String, Object> params);
}
