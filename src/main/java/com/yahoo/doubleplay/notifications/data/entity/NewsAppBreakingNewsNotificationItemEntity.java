/*
 * Marker subtype of the news notification entity for news app breaking items; it adds no fields.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NewsAppBreakingNewsNotificationItemEntity extends NewsNotificationItemEntity {
}
