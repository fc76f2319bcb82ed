package com.yahoo.doubleplay.notifications.data.service;

import com.yahoo.doubleplay.notifications.data.entity.NotificationEntity;
import com.yahoo.doubleplay.notifications.data.entity.NotificationRecordsEntity;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API used to make requests related to notifications
 */
public interface NotificationsApi {

    /**
     * Returns the notification records of a user since the requested timestamp
     * @param uuid unique id of user
     * @param timestamp unix timestamp to check against
     * @return stream of NotificationRecordsEntity
     */
    @GET("/api/v1/notification/records/{userId}")
    Single<NotificationRecordsEntity> getUnreadNotifications(@Path("userId") String uuid, @Query("lastUpdate") long timestamp);

    /**
     * Returns the notification history of a user
     * @param uuid unique id of user
     * @param tags csv indicating which filter values to use
     * @param timestamp unix timestamp to check against
     * @return stream of NotificationEntity
     */
    @GET("/api/v1/notification/history/{userId}")
    Single<NotificationEntity> getMyNotifications(@Path("userId") String uuid, @Query("tags") String tags, @Query("lastUpdate") long timestamp);
}
