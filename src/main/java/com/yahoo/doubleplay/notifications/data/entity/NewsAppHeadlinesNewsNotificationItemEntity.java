/*
 * Marker subtype of the news notification entity for news app headline items; it adds no fields.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class NewsAppHeadlinesNewsNotificationItemEntity extends NewsNotificationItemEntity {
}
