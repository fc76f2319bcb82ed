/*
 * For a record class that DbHelper says should expire, deletes every row of its table whose
 * lastUpdate is below the expiration value DbHelper returns; otherwise it does nothing.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import android.database.sqlite.SQLiteDatabase;

public class CleanDbTask<T extends DbRecord> extends DbTask {

    private Class<T> cls;

    public CleanDbTask(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    protected void execute() {
        SQLiteDatabase db = DbHelper.sharedInstance.getWritableDatabase();

        if (DbHelper.shouldExpire(cls)) {
            long expire = DbHelper.getExpirationDate(cls);
            db.execSQL(String.format("DELETE FROM %s WHERE lastUpdate < %s", DbHelper.getTableNameForClass(cls), Long.toString(expire)));
        }
    }
}
