/*
 * Marker subtype of the news notification entity for the KeepMeInTheKnow item type; it adds no
 * fields.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NewsAppKeepMeInTheKnowNotificationItemEntity extends NewsNotificationItemEntity {
}
