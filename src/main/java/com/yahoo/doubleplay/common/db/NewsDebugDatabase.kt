/*
 * Declares a Room database at schema version 1 that holds only the NewsEntry table and exposes
 * newsDao as its access point.
 */
package com.yahoo.doubleplay.common.db

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.Database
import androidx.room.RoomDatabase
import entity.NewsEntry
import dao.NewsDao

@StabilityInferred(parameters = 0)
@Database(
    entities = [NewsEntry::class],
    version = 1
)
abstract class NewsDebugDatabase : RoomDatabase() {
    abstract val newsDao: NewsDao
}
