/*
 * Room database implementation with one NotificationLogs table at schema version 1.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, validates and opens the
 * schema and forwards lifecycle events to registered RoomDatabase callbacks, then hands that
 * helper to the configured SQLite open-helper factory. getNewsDao lazily creates one shared DAO
 * using double-checked locking on a volatile field. clearAllTables empties the table in a
 * transaction, then checkpoints the write-ahead log and vacuums when no transaction remains open.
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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.NewsDao;
import dao.NotificationLogDao_Impl;

public final class NewsDebugDatabase_Impl extends NewsDebugDatabase {
    /**
     * Volatile so a DAO published inside the synchronized block is seen fully built by threads
     * reading it without the lock.
     */
    public volatile NotificationLogDao_Impl _notificationLogDao;

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Empty shadow-table and view maps; NotificationLogs is the only table watched for
        // invalidation.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "NotificationLogs");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate's version argument is 1, the schema version RoomOpenHelper compares against
        // the stored database version.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // timestamp is the primary key, so two log rows with the same timestamp cannot
                // both be stored.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `NotificationLogs` (`timestamp` INTEGER NOT NULL, `message` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The master table holds the identity hash in row 42; RoomOpenHelper compares it
                // with the hash passed to its constructor to detect a schema mismatch on open.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99c7eab89e67a7f1c372efe50d2098b0')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLite) {
                supportSQLite.execSQL("DROP TABLE IF EXISTS `NotificationLogs`");
                // Callbacks are told about the destructive migration after the table is dropped;
                // the list is null-checked because it may not be set.
                if (NewsDebugDatabase_Impl.this.mCallbacks != null) {
                    int size = NewsDebugDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) NewsDebugDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLite);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (NewsDebugDatabase_Impl.this.mCallbacks != null) {
                    int size = NewsDebugDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) NewsDebugDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database reference is stored before the invalidation tracker and callbacks
                // run, so both can use it.
                NewsDebugDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                NewsDebugDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (NewsDebugDatabase_Impl.this.mCallbacks != null) {
                    int size = NewsDebugDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) NewsDebugDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Full-text-search sync triggers are removed before a migration runs.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(3);
                // Arguments are name, type, not-null, primary-key position (1 for timestamp, 0 for
                // non-key columns), default value and origin flag.
                hashMap.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
                hashMap.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                hashMap.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("NotificationLogs", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "NotificationLogs");
                // The expected entity schema is compared with what SQLite reports; on a mismatch
                // the result carries both descriptions and RoomOpenHelper rejects the database.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "NotificationLogs(com.yahoo.doubleplay.settings.data.entity.NotificationLogEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "99c7eab89e67a7f1c372efe50d2098b0", "86b158c2ca83852067c2677062655bfd");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name);
        builder.callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No automatic migrations exist, since the schema has only version 1.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // NewsDao is registered with no required type converters.
        hashMap.put(NewsDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // com.yahoo.doubleplay.common.db.NewsDebugDatabase
    public NewsDao getNewsDao() {
        NewsDao newsDao;
        // Fast path without locking; the second null check inside the lock stops two threads from
        // each creating a DAO.
        if (this._notificationLogDao != null) {
            return this._notificationLogDao;
        }
        synchronized (this) {
            if (this._notificationLogDao == null) {
                this._notificationLogDao = new NotificationLogDao_Impl(this);
            }
            newsDao = this._notificationLogDao;
        }
        return newsDao;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, since deleting and vacuuming block.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `NotificationLogs`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction ends in finally, so it is rolled back if the delete failed; the FULL
            // checkpoint then moves logged pages into the main file.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only outside a transaction, because SQLite refuses it inside one, e.g.
            // when the caller already holds an outer transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
