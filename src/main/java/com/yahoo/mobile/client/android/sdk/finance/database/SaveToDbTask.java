/*
 * Writes a batch of records into the SQLite table mapped to their model class and then reports
 * back to a DataReceiver on the main thread. execute may first empty the table, then compiles one
 * INSERT OR REPLACE statement and reuses it for every record inside a single transaction.
 * Afterwards it closes the statement and the shared helper's database. An IllegalStateException
 * leads to didFailToReceiveData; otherwise, including for an empty batch, the receiver gets
 * didReceiveData with a new list holding the input records.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.android.sdk.finance.network.DataReceiver;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Generic over the record type so the success callback can hand back a typed list; cls chooses the
 * table name, the column placeholders and the truncate rule.
 */
public class SaveToDbTask<T extends DbRecord> extends DbTask {

    DataReceiver<T> receiver;
    private Class<T> cls;
    T[] params;

    public SaveToDbTask(DataReceiver<T> receiver, Class<T> cls, T... params) {
        this.receiver = receiver;
        this.cls = cls;
        this.params = params;
    }

    /**
     * Delete all records in table if specified by the model class
     */
    private void truncateOnInsert(SQLiteDatabase db) {
        // When the class asks for it, each save replaces the whole table instead of merging into
        // it; a failed delete is only logged, and the insert still goes ahead.
        if (DbHelper.shouldTruncateOnInsert(cls)) {
            try {
                db.execSQL(String.format("DELETE FROM %s;", DbHelper.getTableNameForClass(cls)));
            } catch (SQLException e) {
                DebugLog.d(e.getMessage());
            }
        }
    }

    @Override
    public void execute() {
        // An empty batch never opens the database, but the success callback at the end still
        // fires.
        if (params != null && params.length > 0) {
            SQLiteStatement statement = null;
            SQLiteDatabase db = DbHelper.sharedInstance.getWritableDatabase();
            // The delete runs before the transaction starts, so a later rollback of the inserts
            // does not restore the deleted rows.
            truncateOnInsert(db);
            try {
                // INSERT OR REPLACE lets a record whose primary key already exists overwrite the
                // old row instead of failing; the placeholder list comes from the same class whose
                // records fill it.
                statement = db.compileStatement(String.format("INSERT OR REPLACE INTO %s VALUES (%s);",
                        DbHelper.getTableNameForClass(cls), DbHelper.getPlaceHoldersForClass(cls)));
                // SQLiteDatabase.beginTransactionNonExclusive is only available from api 11
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    db.beginTransactionNonExclusive();
                }
                else {
                    db.beginTransaction();
                }
                try {
                    for (DbRecord p : params) {
                        // Clearing first stops values bound for one record from carrying over into
                        // the next when a record leaves a column unbound.
                        statement.clearBindings();
                        p.populateSqlStatement(statement);
                        statement.execute();
                    }
                    // Without this mark, endTransaction rolls back, so an exception anywhere in
                    // the loop discards the whole batch.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (IllegalStateException e) {
                DebugLog.e(e.toString());
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        if (receiver != null) {
                            receiver.didFailToReceiveData();
                        }
                    }
                });
                return;
            } finally {
                if (statement != null) {
                    statement.close();
                }
                // The shared helper is closed after every save, so the next task has to reopen the
                // database.
                DbHelper.sharedInstance.close();
            }
        }
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                if (receiver != null) {
                    receiver.didReceiveData(new ArrayList<T>(Arrays.asList(params)), true);
                }

            }
        });
    }
}
