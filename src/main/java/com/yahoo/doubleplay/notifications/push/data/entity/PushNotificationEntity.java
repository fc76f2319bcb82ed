package com.yahoo.doubleplay.notifications.push.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

/**
 * Base entity for a push notification
 */
@ApiSerializable
public abstract class PushNotificationEntity {

}
