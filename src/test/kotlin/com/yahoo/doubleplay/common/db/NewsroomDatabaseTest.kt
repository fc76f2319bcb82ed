/*
 * Checks NewsroomDatabase's Room setup against real SQLite files: a new database gets its tables,
 * a version-3 file built by hand migrates through NewsroomDatabase.MIGRATIONS keeping its rows,
 * and a file that lacks a column is refused. Each test prepares the file with raw SQLite in
 * file(), then opens it through open(). @After closes any opened database and deletes the file so
 * the next test starts from nothing.
 */
package com.yahoo.doubleplay.common.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NewsroomDatabaseTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the last opened database so the teardown can close it even when an assertion fails; it
     * stays null if no test opened one.
     */
    private var db: NewsroomDatabase? = null

    @After
    fun close() {
        db?.close()
        app.deleteDatabase(NAME)
    }

    /**
     * Room opens lazily, so touching writableDatabase forces creation, migration and schema checks
     * now and any error is thrown from open(); main-thread queries are allowed because the tests
     * query on their own thread.
     */
    private fun open(): NewsroomDatabase =
        Room.databaseBuilder(app, NewsroomDatabase::class.java, NAME)
            .addMigrations(*NewsroomDatabase.MIGRATIONS).allowMainThreadQueries().build()
            .also { db = it; it.openHelper.writableDatabase }

    /**
     * Creates the file at the path Room will use, runs each statement and sets user_version, which
     * Room reads as the version to migrate from; the parent directory is made first because it may
     * not exist yet.
     */
    private fun file(version: Int, vararg sql: String) =
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(NAME).apply { parentFile?.mkdirs() }, null).use { raw ->
            sql.forEach(raw::execSQL)
            raw.version = version
        }

    /**
     * Lists table names from sqlite_master; the sequence ends at the first null, after the last
     * row.
     */
    private fun tables(db: NewsroomDatabase): Set<String> =
        db.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }

    @Test
    fun aNewDatabaseGetsTheFourTables() {
        val db = open()

        assertTrue(tables(db).containsAll(listOf("FollowedTopics", "RecentViewTable", "SummaryFeedback", "NotificationCategoryTable")))
    }

    @Test
    fun aThirdVersionDatabaseMigratesToTheCurrentSchemaKeepingItsRowsAndDroppingTheReadPosts() {
        // The file holds ReadPosts, which the migrations must drop, and one FollowedTopics row
        // they must keep.
        file(3, "CREATE TABLE ReadPosts (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` VARCHAR(48) NOT NULL, `data` TEXT, `timestamp` INTEGER NOT NULL)",
            "CREATE TABLE FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `editable` INTEGER NOT NULL,`followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL, `defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL )",
            "INSERT INTO FollowedTopics VALUES ('t1', 'Science', 2, 0, '#00ff00', null, null, null, null, 1, 1, 20, 0, 0)")
        val db = open()

        val tables = tables(db)
        assertTrue("ReadPosts" !in tables && "NotificationPosts" !in tables)
        // The version-3 table has no description column; after migration it exists and is null for
        // the old row.
        db.openHelper.readableDatabase.query("SELECT name, description FROM FollowedTopics").use { c ->
            assertTrue(c.moveToFirst())
            assertEquals("Science", c.getString(0))
            assertTrue(c.isNull(1))
        }
        // This insert succeeds only if migration created NotificationCategoryTable with these
        // columns; order is quoted because it is an SQL keyword.
        db.openHelper.writableDatabase.execSQL("INSERT INTO NotificationCategoryTable (notificationTag, label, description, unsubscribable, subscribed, `order`) VALUES ('breaking', 'Breaking', '', 1, 1, 0)")
    }

    @Test
    fun aCurrentVersionFileThatLacksAColumnIsRefused() {
        // At the version this test treats as current no migration runs, so Room checks this
        // two-column table against its schema and must reject it.
        file(18, "CREATE TABLE FollowedTopics (`topicId` TEXT PRIMARY KEY NOT NULL, `name` TEXT NOT NULL)")

        val error = runCatching { open() }.exceptionOrNull()

        // Room's error may be wrapped, so the cause chain is searched for an IllegalStateException
        // that names FollowedTopics.
        assertTrue(generateSequence(error) { it.cause }.any { it is IllegalStateException && "FollowedTopics" in it.message.orEmpty() })
    }

    private companion object {
        const val NAME = "newsroom-test.db"
    }
}
