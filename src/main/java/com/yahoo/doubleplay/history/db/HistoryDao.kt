package com.yahoo.doubleplay.history.db

import androidx.room.Entity
import androidx.room.RoomDatabase

/** The reading history's access to the news database; no query is called yet. */
interface HistoryDao

/** The history access that the news database hands out, one for each database. */
class HistoryPostDaoImpl(database: RoomDatabase) : HistoryDao

/** A story that the user viewed: a row of RecentViewTable (uuid, id, created_at, isTopStory). */
@Entity(tableName = "RecentViewTable")
class RecentViewEntity
