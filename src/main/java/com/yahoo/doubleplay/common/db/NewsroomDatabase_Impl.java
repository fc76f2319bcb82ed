/*
 * Backs a Room database of four tables (followed topics, recently viewed posts, summary feedback
 * and notification categories) at schema version 18. Room asks createOpenHelper for a helper whose
 * delegate creates, drops, validates and opens the schema, and the file is then opened through
 * that helper. The open step stores the live database and starts the invalidation tracker, which
 * watches the same four table names. clearAllTables empties those tables in one transaction. Three
 * getters each hand out one lazily built data access object, and all three share this database
 * instance.
 */
package com.yahoo.doubleplay.common.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.yahoo.doubleplay.feedmanagement.repository.db.FeedManagementDao;
import com.yahoo.doubleplay.feedmanagement.repository.db.FeedManagementDaoImpl;
import com.yahoo.doubleplay.history.db.HistoryDao;
import com.yahoo.doubleplay.history.db.HistoryPostDaoImpl;
import com.yahoo.doubleplay.postdetails.db.PostDetailsConverters;
import com.yahoo.doubleplay.settings.db.SettingsDao;
import com.yahoo.doubleplay.settings.db.SettingsDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NewsroomDatabase_Impl extends NewsroomDatabase {

    /**
     * Cached history access object, null until the first getHistoryDao call. It is volatile so
     * that the unlocked null check in the getter sees a fully built instance published by another
     * thread.
     */
    public volatile HistoryPostDaoImpl historyDao;

    /**
     * Cached feed management access object, filled lazily by getFeedManagementDao under the same
     * volatile rule.
     */
    public volatile FeedManagementDaoImpl feedManagementDao;

    /**
     * Cached settings access object, filled lazily by getSettingsDao under the same volatile rule.
     */
    public volatile SettingsDaoImpl settingsDao;

    @Override // androidx.room.RoomDatabase
    @NonNull
    public final InvalidationTracker createInvalidationTracker() {
        // Tracks the four tables by name so observers are told when a write changes any of them.
        // Both maps are empty because no table is shadowed and no view depends on a table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "FollowedTopics", "RecentViewTable", "SummaryFeedback", "NotificationCategoryTable");
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration databaseConfiguration) {
        // The delegate is built for schema version 18. The two hash strings go to RoomOpenHelper,
        // which compares the first with the value stored in room_master_table to decide whether
        // the file's schema matches this code.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(18) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Topic rows are keyed by topicId, so inserting an existing id collides on the
                // primary key. IF NOT EXISTS makes each statement a no-op on a table that is
                // already present.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `FollowedTopics` (`topicId` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `topicOrder` INTEGER NOT NULL, `publisher` INTEGER NOT NULL, `colorCode` TEXT, `originalImageURL` TEXT, `fitHeight48Url` TEXT, `circularImageURL` TEXT, `lightModeImageURL` TEXT, `darkThemeImageURL` TEXT, `darkThemeCircularImageURL` TEXT, `lightThemeCategoryImageURL` TEXT, `darkThemeCategoryImageURL` TEXT, `templateType` TEXT, `categoryNotificationId` TEXT, `editable` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `streamFetchCount` INTEGER NOT NULL, `defaultTopic` INTEGER NOT NULL, `preselected` INTEGER NOT NULL, PRIMARY KEY(`topicId`))");
                // id is assigned by SQLite on insert. uuid is not the key here, but the unique
                // index on the next line lets only one row per uuid exist.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `RecentViewTable` (`uuid` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created_at` INTEGER NOT NULL, `isTopStory` INTEGER NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_RecentViewTable_uuid` ON `RecentViewTable` (`uuid`)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SummaryFeedback` (`uuid` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NotificationCategoryTable` (`notificationTag` TEXT NOT NULL, `id` TEXT NOT NULL, `label` TEXT NOT NULL, `description` TEXT NOT NULL, `subscriptionTopics` TEXT NOT NULL, `unsubscribable` INTEGER NOT NULL, `subscribed` INTEGER NOT NULL, `order` INTEGER NOT NULL, `userModified` INTEGER NOT NULL, `upsellCategory` INTEGER NOT NULL, PRIMARY KEY(`notificationTag`))");
                // room_master_table keeps a single row with id 42 that carries the schema's
                // identity hash. INSERT OR REPLACE overwrites that row rather than adding a second
                // one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '11758d9a33ad7d0b7a9540d42b8296cb')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only this schema's four tables are dropped here, and room_master_table is left
                // in place.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `FollowedTopics`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `RecentViewTable`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SummaryFeedback`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `NotificationCategoryTable`");
                // Callbacks registered on the database builder are told the data was wiped. A null
                // list means none were registered.
                List<? extends RoomDatabase.Callback> list = NewsroomDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs once a fresh file's tables exist, giving each registered callback a chance
                // to seed data.
                List<? extends RoomDatabase.Callback> list = NewsroomDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                NewsroomDatabase_Impl newsroomDatabase_Impl = NewsroomDatabase_Impl.this;
                // The database is stored and the tracker initialised before callbacks run, so any
                // query or write a callback makes goes through a ready instance and its changes
                // are tracked.
                newsroomDatabase_Impl.mDatabase = supportSQLiteDatabase;
                newsroomDatabase_Impl.internalInitInvalidationTracker(supportSQLiteDatabase);
                List<? extends RoomDatabase.Callback> list = newsroomDatabase_Impl.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // No work is needed after a migration.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes full-text search sync triggers before migrations run. None of the four
                // tables here is a full-text table.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            @NonNull
            public final RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each expected table is built column by column and compared with what
                // TableInfo.read finds in the file. The first mismatch returns a failure naming
                // the table and entity, with both descriptions for diagnosis. The Column arguments
                // are name, type, not-null, primary key position (1 for the key, 0 otherwise),
                // default value and created-from flag.
                HashMap hashMap = new HashMap(21);
                hashMap.put("topicId", new TableInfo.Column("topicId", "TEXT", true, 1, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                hashMap.put("topicOrder", new TableInfo.Column("topicOrder", "INTEGER", true, 0, null, 1));
                hashMap.put("publisher", new TableInfo.Column("publisher", "INTEGER", true, 0, null, 1));
                hashMap.put("colorCode", new TableInfo.Column("colorCode", "TEXT", false, 0, null, 1));
                hashMap.put("originalImageURL", new TableInfo.Column("originalImageURL", "TEXT", false, 0, null, 1));
                hashMap.put("fitHeight48Url", new TableInfo.Column("fitHeight48Url", "TEXT", false, 0, null, 1));
                hashMap.put("circularImageURL", new TableInfo.Column("circularImageURL", "TEXT", false, 0, null, 1));
                hashMap.put("lightModeImageURL", new TableInfo.Column("lightModeImageURL", "TEXT", false, 0, null, 1));
                hashMap.put("darkThemeImageURL", new TableInfo.Column("darkThemeImageURL", "TEXT", false, 0, null, 1));
                hashMap.put("darkThemeCircularImageURL", new TableInfo.Column("darkThemeCircularImageURL", "TEXT", false, 0, null, 1));
                hashMap.put("lightThemeCategoryImageURL", new TableInfo.Column("lightThemeCategoryImageURL", "TEXT", false, 0, null, 1));
                hashMap.put("darkThemeCategoryImageURL", new TableInfo.Column("darkThemeCategoryImageURL", "TEXT", false, 0, null, 1));
                hashMap.put("templateType", new TableInfo.Column("templateType", "TEXT", false, 0, null, 1));
                hashMap.put("categoryNotificationId", new TableInfo.Column("categoryNotificationId", "TEXT", false, 0, null, 1));
                hashMap.put("editable", new TableInfo.Column("editable", "INTEGER", true, 0, null, 1));
                hashMap.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0, null, 1));
                hashMap.put("streamFetchCount", new TableInfo.Column("streamFetchCount", "INTEGER", true, 0, null, 1));
                hashMap.put("defaultTopic", new TableInfo.Column("defaultTopic", "INTEGER", true, 0, null, 1));
                hashMap.put("preselected", new TableInfo.Column("preselected", "INTEGER", true, 0, null, 1));
                // The two empty sets mean this table has no foreign keys and no indices. Adding
                // either to the CREATE statement without adding it here would make validation
                // fail.
                TableInfo tableInfo = new TableInfo("FollowedTopics", hashMap, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "FollowedTopics");
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "FollowedTopics(com.yahoo.doubleplay.feedmanagement.repository.db.FollowedTopicsEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                HashMap hashMap2 = new HashMap(4);
                hashMap2.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
                // id is the key (position 1), while uuid stays an ordinary column whose uniqueness
                // comes from the index.
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap2.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                hashMap2.put("isTopStory", new TableInfo.Column("isTopStory", "INTEGER", true, 0, null, 1));
                // hashSet holds the foreign keys, of which there are none. hashSet2 holds the
                // single unique ascending index on uuid, matching the CREATE UNIQUE INDEX
                // statement in createAllTables.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                hashSet2.add(new TableInfo.Index("index_RecentViewTable_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
                TableInfo tableInfo2 = new TableInfo("RecentViewTable", hashMap2, hashSet, hashSet2);
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "RecentViewTable");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecentViewTable(com.yahoo.doubleplay.history.db.HistoryPostEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap hashMap3 = new HashMap(2);
                hashMap3.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1, null, 1));
                hashMap3.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("SummaryFeedback", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "SummaryFeedback");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "SummaryFeedback(com.yahoo.doubleplay.postdetails.db.SummaryFeedbackEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                HashMap hashMap4 = new HashMap(10);
                hashMap4.put("notificationTag", new TableInfo.Column("notificationTag", "TEXT", true, 1, null, 1));
                hashMap4.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
                hashMap4.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                hashMap4.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                hashMap4.put("subscriptionTopics", new TableInfo.Column("subscriptionTopics", "TEXT", true, 0, null, 1));
                hashMap4.put("unsubscribable", new TableInfo.Column("unsubscribable", "INTEGER", true, 0, null, 1));
                hashMap4.put("subscribed", new TableInfo.Column("subscribed", "INTEGER", true, 0, null, 1));
                hashMap4.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
                hashMap4.put("userModified", new TableInfo.Column("userModified", "INTEGER", true, 0, null, 1));
                hashMap4.put("upsellCategory", new TableInfo.Column("upsellCategory", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("NotificationCategoryTable", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead4 = TableInfo.read(supportSQLiteDatabase, "NotificationCategoryTable");
                // This test is the reverse of the earlier ones because it covers the last table.
                // Equality here means every table passed, so validation succeeds with no message.
                if (tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "NotificationCategoryTable(com.yahoo.doubleplay.settings.db.NotificationCategoryRoomEntity).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
            }
        }, "11758d9a33ad7d0b7a9540d42b8296cb", "b6ef5e91d32e2e5d73ec0f9ea6aa626d");
        // The helper is passed to the configured factory as the open callback, so opening the
        // named file runs the delegate's create, migrate, validate and open steps.
        SupportSQLiteOpenHelper.Configuration.Builder builderBuilder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builderBuilder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builderBuilder.build());
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Deleting from every table is blocking I/O, so a call on the main thread is rejected
        // unless main-thread queries were allowed on the builder.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes commit together or not at all. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls them back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `FollowedTopics`");
            writableDatabase.execSQL("DELETE FROM `RecentViewTable`");
            writableDatabase.execSQL("DELETE FROM `SummaryFeedback`");
            writableDatabase.execSQL("DELETE FROM `NotificationCategoryTable`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs even after a failed delete. A full write-ahead-log checkpoint moves
            // pending pages into the main file, and VACUUM then shrinks it. VACUUM is skipped
            // while an outer transaction is still open, because SQLite cannot vacuum inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each listed access-object or converter class to the type converters it needs. Every
        // list is empty, so Room has no converters to check for them.
        HashMap map = new HashMap();
        map.put(FeedManagementDao.class, Collections.emptyList());
        map.put(HistoryDao.class, Collections.emptyList());
        map.put(PostDetailsConverters.class, Collections.emptyList());
        map.put(SettingsDao.class, Collections.emptyList());
        return map;
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration needs a spec class.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    @NonNull
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // There are no auto-migrations, so moving between schema versions relies on migrations or
        // fallback settings given to the database builder.
        return Arrays.asList(new Migration[0]);
    }

    @Override // com.yahoo.doubleplay.common.db.NewsroomDatabase
    public final HistoryDao getHistoryDao() {
        // This is double-checked locking. The unlocked read returns the cached instance cheaply,
        // and the second check under the lock stops two threads that both saw null from each
        // building an instance.
        if (this.historyDao != null) {
            return this.historyDao;
        }
        synchronized (this) {
            if (this.historyDao == null) {
                this.historyDao = new HistoryPostDaoImpl(this);
            }
            return this.historyDao;
        }
    }

    @Override // com.yahoo.doubleplay.common.db.NewsroomDatabase
    public final SettingsDao getSettingsDao() {
        // Same double-checked locking as getHistoryDao. The lock is this database object, which
        // all three getters share, so first calls to different getters on different threads wait
        // on each other.
        if (this.settingsDao != null) {
            return this.settingsDao;
        }
        synchronized (this) {
            if (this.settingsDao == null) {
                this.settingsDao = new SettingsDaoImpl(this);
            }
            return this.settingsDao;
        }
    }

    @Override // com.yahoo.doubleplay.common.db.NewsroomDatabase
    public final FeedManagementDao getFeedManagementDao() {
        // Same pattern again: once the field is set, later calls return without taking the lock,
        // and every caller gets the same instance.
        if (this.feedManagementDao != null) {
            return this.feedManagementDao;
        }
        synchronized (this) {
            if (this.feedManagementDao == null) {
                this.feedManagementDao = new FeedManagementDaoImpl(this);
            }
            return this.feedManagementDao;
        }
    }
}
