/*
 * Declares the Room database that holds followed topics, recent views, notification posts and
 * notification categories, along with the chain of schema migrations that carries an installed
 * database from version 1 up to version 18. Room generates the concrete subclass and the three DAO
 * implementations from the abstract members. Once MIGRATIONS is handed to the Room builder,
 * opening an older database file makes Room link migrations by their start and end versions from
 * the installed version to 18. Room then runs each one's migrate method in turn, and each method
 * issues raw SQL through SupportSQLiteDatabase.
 */
package com.yahoo.doubleplay.common.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.yahoo.doubleplay.feedmanagement.repository.db.FeedManagementDao
import com.yahoo.doubleplay.feedmanagement.repository.db.FollowedTopicEntity
import com.yahoo.doubleplay.history.db.HistoryDao
import com.yahoo.doubleplay.history.db.RecentViewEntity
import com.yahoo.doubleplay.postdetails.db.NotificationPostEntity
import com.yahoo.doubleplay.settings.db.NotificationCategoryEntity
import com.yahoo.doubleplay.settings.db.SettingsDao

/**
 * The version must equal the end version of the last migration in MIGRATIONS. If it is raised
 * without adding a Migration that starts at 18, Room finds no upgrade path for existing installs.
 */
@Database(
    entities = [
        FollowedTopicEntity::class,
        RecentViewEntity::class,
        NotificationPostEntity::class,
        NotificationCategoryEntity::class,
    ],
    version = 18,
)
/**
 * Abstract because Room's annotation processor writes the implementation, so an instance has to
 * come from a Room builder rather than a constructor.
 */
internal abstract class NewsroomDatabase : RoomDatabase() {

    /**
     * Each abstract DAO getter is implemented by the generated subclass, which hands back a DAO
     * bound to this database instance.
     */
    abstract fun getHistoryDao(): HistoryDao

    abstract fun getSettingsDao(): SettingsDao

    abstract fun getFeedManagementDao(): FeedManagementDao

    companion object {
        @JvmField
        val MIGRATIONS: Array<Migration> = arrayOf(
            object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Creates ReadPosts with a unique index on uuid, so two rows can never share
                    // the same uuid; the 17 to 18 step later drops this table.
                    database.execSQL("CREATE TABLE IF NOT EXISTS ReadPosts (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` VARCHAR(48) NOT NULL, `data` TEXT, `timestamp` INTEGER NOT NULL)")
                    database.execSQL("CREATE UNIQUE INDEX `index_ReadPosts_uuid` ON ReadPosts (`uuid`)")
                }
            },
            object : Migration(1, 3) {
                // When several paths exist, Room takes the migration that jumps furthest toward
                // the target. A database at version 1 therefore runs this single step instead of 1
                // to 2 followed by 2 to 3, which is why its SQL repeats both of those steps.
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS ReadPosts (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` VARCHAR(48) NOT NULL, `data` TEXT, `timestamp` INTEGER NOT NULL)")
                    database.execSQL("CREATE UNIQUE INDEX `index_ReadPosts_uuid` ON ReadPosts (`uuid`)")
                    database.execSQL("CREATE TABLE IF NOT EXISTS FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `editable` INTEGER NOT NULL,`followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL, `defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL )")
                }
            },
            object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // IF NOT EXISTS turns this into a no-op when the 1 to 3 step, or an earlier
                    // schema, already created FollowedTopics.
                    database.execSQL("CREATE TABLE IF NOT EXISTS FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `editable` INTEGER NOT NULL,`followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL,`defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL )")
                }
            },
            object : Migration(3, 4) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // RecentViewTable starts with only uuid and id; the 9 to 10 step adds
                    // created_at and isTopStory.
                    database.execSQL("CREATE TABLE IF NOT EXISTS RecentViewTable (`uuid` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                    database.execSQL("CREATE UNIQUE INDEX `index_RecentViewTable_uuid` ON RecentViewTable (`uuid`)")
                    // FollowedTopics is declared again with IF NOT EXISTS, so an existing table
                    // keeps its rows and columns untouched.
                    database.execSQL("CREATE TABLE IF NOT EXISTS FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT,`editable` INTEGER NOT NULL,`followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL,`defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL )")
                }
            },
            object : Migration(4, 5) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // When FollowedTopics already exists, this CREATE does nothing and the ALTER
                    // below is what adds templateType to the stored table.
                    database.execSQL("CREATE TABLE IF NOT EXISTS FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `editable` INTEGER NOT NULL,`followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL,`defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL, `templateType` TEXT)")
                    database.execSQL("ALTER TABLE FollowedTopics ADD COLUMN templateType TEXT")
                }
            },
            object : Migration(5, 6) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `editable` INTEGER NOT NULL,`followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL, `defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL, `templateType` TEXT)")
                    // The same pattern as the previous step: on an existing table, only this ALTER
                    // changes the schema, adding description as a TEXT column.
                    database.execSQL("ALTER TABLE FollowedTopics ADD COLUMN description TEXT")
                }
            },
            object : Migration(6, 7) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // SummaryFeedback is keyed by uuid, so each uuid can hold at most one row,
                    // together with its timeStamp.
                    database.execSQL("CREATE TABLE IF NOT EXISTS SummaryFeedback (`uuid` TEXT PRIMARY KEY NOT NULL, `timeStamp` INTEGER NOT NULL)")
                }
            },
            object : Migration(7, 8) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `darkThemeImageURL` TEXT, `darkThemeCircularImageURL` TEXT, `editable` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL,`defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL, `templateType` TEXT)")
                    // SQLite's ALTER TABLE adds one column per statement, so the two dark theme
                    // image columns need two separate calls.
                    database.execSQL("ALTER TABLE FollowedTopics ADD COLUMN darkThemeImageURL TEXT")
                    database.execSQL("ALTER TABLE FollowedTopics ADD COLUMN darkThemeCircularImageURL TEXT")
                }
            },
            object : Migration(8, 9) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The SQL string carries newlines and indentation, which SQLite ignores as
                    // whitespace.
                    database.execSQL("\n                        CREATE TABLE IF NOT EXISTS NotificationPosts (\n                            `notificationId` TEXT PRIMARY KEY NOT NULL,\n                            `uuid` TEXT NOT NULL,\n                            `post` TEXT NOT NULL,\n                            `createdAt` INTEGER NOT NULL)\n                    ")
                }
            },
            object : Migration(9, 10) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS RecentViewTable (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `isTopStory` INTEGER NOT NULL, `uuid` TEXT NOT NULL)")
                    // IF NOT EXISTS matters here because the 3 to 4 step already created this
                    // index on databases that came through that path.
                    database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RecentViewTable_uuid` ON RecentViewTable (`uuid`)")
                    // SQLite only accepts a NOT NULL column on an existing table if it has a
                    // default. Rows already present therefore get created_at 0 and isTopStory 0.
                    database.execSQL("ALTER TABLE RecentViewTable ADD COLUMN created_at INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE RecentViewTable ADD COLUMN isTopStory INTEGER NOT NULL DEFAULT 0")
                }
            },
            object : Migration(10, 11) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `darkThemeImageURL` TEXT, `darkThemeCircularImageURL` TEXT, `lightThemeCategoryImageURL` TEXT, `darkThemeCategoryImageURL` TEXT, `editable` INTEGER NOT NULL,`followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL, `defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL, `templateType` TEXT)")
                    // Two statements are needed again because each ALTER TABLE adds a single
                    // column.
                    database.execSQL("ALTER TABLE FollowedTopics ADD COLUMN lightThemeCategoryImageURL TEXT")
                    database.execSQL("ALTER TABLE FollowedTopics ADD COLUMN darkThemeCategoryImageURL TEXT")
                }
            },
            object : Migration(11, 12) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // order is wrapped in backticks because ORDER is a reserved SQL keyword and
                    // would not parse as a bare column name.
                    database.execSQL("CREATE TABLE IF NOT EXISTS NotificationCategoryTable(`notificationTag` TEXT PRIMARY KEY NOT NULL, `label` TEXT NOT NULL, `description` TEXT NOT NULL, `unsubscribable` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `order` INTEGER NOT NULL)")
                }
            },
            object : Migration(12, 13) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The default fills userModified with 0 on every category row that already
                    // exists.
                    database.execSQL("ALTER TABLE NotificationCategoryTable ADD COLUMN userModified INTEGER NOT NULL DEFAULT 0")
                }
            },
            object : Migration(13, 14) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Dropping and recreating discards every stored notification post rather than
                    // converting the rows. DROP without IF EXISTS needs the table to be present,
                    // which the 8 to 9 step ensures.
                    database.execSQL("DROP TABLE NotificationPosts")
                    // The new layout makes post nullable and adds title, summary, alertType and
                    // viewed. Since the table starts empty, these NOT NULL columns need no
                    // defaults.
                    database.execSQL("\n                        CREATE TABLE NotificationPosts (\n                            `notificationId` TEXT PRIMARY KEY NOT NULL,\n                            `uuid` TEXT NOT NULL,\n                            `title` TEXT NOT NULL,\n                            `summary` TEXT NOT NULL,\n                            `post` TEXT,\n                            `alertType` TEXT NOT NULL,\n                            `createdAt` INTEGER NOT NULL,\n                            `viewed` INTEGER NOT NULL)\n                    ")
                }
            },
            object : Migration(14, 15) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The NOT NULL id column needs a default so that existing category rows
                    // satisfy the constraint. categoryNotificationId is nullable, so existing
                    // topics simply get null.
                    database.execSQL("ALTER TABLE NotificationCategoryTable ADD COLUMN id TEXT NOT NULL DEFAULT '' ")
                    database.execSQL("ALTER TABLE FollowedTopics ADD COLUMN categoryNotificationId TEXT")
                }
            },
            object : Migration(15, 16) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The default lets subscriptionTopics be NOT NULL while rows already exist in
                    // the table.
                    database.execSQL("ALTER TABLE NotificationCategoryTable ADD COLUMN subscriptionTopics TEXT NOT NULL DEFAULT '' ")
                }
            },
            object : Migration(16, 17) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Existing categories get upsellCategory 0 through the default.
                    database.execSQL("ALTER TABLE NotificationCategoryTable ADD COLUMN upsellCategory INTEGER NOT NULL DEFAULT 0")
                }
            },
            object : Migration(17, 18) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // Both tables are dropped along with all their rows. Neither statement uses IF
                    // EXISTS, so ReadPosts and NotificationPosts must both be present at version
                    // 17 or the migration throws.
                    database.execSQL("DROP TABLE ReadPosts")
                    database.execSQL("DROP TABLE NotificationPosts")
                }
            },
        )
    }
}
