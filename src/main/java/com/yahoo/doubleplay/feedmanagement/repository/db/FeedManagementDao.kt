package com.yahoo.doubleplay.feedmanagement.repository.db

import androidx.room.Entity
import androidx.room.RoomDatabase

/** The followed topics' access to the news database; no query is called yet. */
interface FeedManagementDao

/** The followed-topics access that the news database hands out, one for each database. */
class FeedManagementDaoImpl(database: RoomDatabase) : FeedManagementDao

/** A topic that the user follows: a row of FollowedTopics. */
@Entity(tableName = "FollowedTopics")
class FollowedTopicEntity
