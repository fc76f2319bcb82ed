/*
 * Comment-activity notification for replies; it inherits the post, status, actions and comment
 * unchanged.
 */
package com.yahoo.doubleplay.notifications.data.entity;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class ReplyActivityNotificationItemEntity extends CommentActivityNotificationItemEntity {
}
