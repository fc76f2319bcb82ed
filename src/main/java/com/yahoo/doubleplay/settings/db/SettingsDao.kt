package com.yahoo.doubleplay.settings.db

import androidx.room.Entity
import androidx.room.RoomDatabase

/** The notification settings' access to the news database; no query is called yet. */
interface SettingsDao

/** The settings access that the news database hands out, one for each database. */
class SettingsDaoImpl(database: RoomDatabase) : SettingsDao

/** A notification category and its subscription: a row of NotificationCategoryTable. */
@Entity(tableName = "NotificationCategoryTable")
class NotificationCategoryEntity
