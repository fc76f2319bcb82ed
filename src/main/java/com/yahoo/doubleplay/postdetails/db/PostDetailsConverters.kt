package com.yahoo.doubleplay.postdetails.db

import androidx.room.Entity

/** The post details' type converters for the news database; it needs none supplied. */
class PostDetailsConverters

/** A notified post kept for the notification list: a row of NotificationPosts. */
@Entity(tableName = "NotificationPosts")
class NotificationPostEntity
