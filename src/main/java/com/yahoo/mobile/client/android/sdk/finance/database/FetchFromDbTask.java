/*
 * Loads the records of one DbRecord class whose key column matches any of the given values, and
 * hands the list to a DataReceiver on the main thread. The constructor resolves the table name,
 * and the key column defaults to the class's primary key. setOrderByList only affects the query if
 * it is called before the task runs. Each row becomes a new instance filled by populateWithCursor;
 * if the query throws IllegalStateException, didFailToReceiveData is posted instead.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.client.android.sdk.finance.network.DataReceiver;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FetchFromDbTask<T extends DbRecord> extends DbTask {

    private String tableName;
    private Class<T> cls;
    DataReceiver<T> receiver;
    private String[] params;
    private String selectFieldName;

    private String orderBy;

    /**
     * Builds a CASE expression so that rows come back in the order of the given values. For
     * example, setOrderByList("symbol", "A", "B") yields ORDER BY ( case symbol WHEN "A" THEN 0
     * WHEN "B" THEN 1  END). A null or empty name or value list leaves any earlier orderBy in
     * place.
     */
    public void setOrderByList(String listName, String... orders) {

        if (listName != null && !listName.isEmpty() && orders != null && orders.length > 0) {

            StringBuilder builder = new StringBuilder("ORDER BY (");

            builder.append(" case ");

            builder.append(listName);

            for (int i = 0; i < orders.length; i++) {
                // double any quote so the value stays a single quoted literal
                String order = orders[i] == null ? null : orders[i].replace("\"", "\"\"");
                builder.append(String.format(" WHEN \"%s\" THEN %d ", order, i));
            }

            builder.append(" END)");
            orderBy = builder.toString();
        }
    }

    public FetchFromDbTask(DataReceiver<T> receiver, Class<T> cls, String keyFieldName, String... params) {

        this.receiver = receiver;
        this.cls = cls;
        this.selectFieldName = keyFieldName;
        this.params = params;
        this.tableName = DbHelper.getTableNameForClass(cls);
    }

    public FetchFromDbTask(DataReceiver<T> receiver, Class<T> cls, String... params) {
        this(receiver, cls, DbHelper.getPrimaryKeyNameForClass(cls), params);
    }

    @Override
    public void execute() {

        final List<T> results = new ArrayList<T>();

        // With no values or no key column there is nothing to match, so the query is skipped,
        // makePlaceholders is never called with zero, and the receiver gets an empty list.
        if (params != null && params.length > 0 && selectFieldName != null) {

            // The values are passed as bound ? parameters, so two values give IN(?,?), while the
            // table name, column and ordering are pasted in as text.
            String sql = String.format("SELECT * FROM %s WHERE %s IN(%s) %s;",
                    tableName,
                    selectFieldName,
                    DbHelper.makePlaceholders(params.length),
                    (orderBy == null) ? "" : orderBy);

            DebugLog.d(sql);

            SQLiteDatabase db = DbHelper.sharedInstance.getWritableDatabase();

            Cursor c = null;
            try {
                c = db.rawQuery(sql, params);

                if (c.moveToFirst()) {
                    do {
                        T obj = null;
                        try {
                            // Needs a no-argument constructor that is accessible. A row whose
                            // instance cannot be created is logged and left out of the results.
                            obj = cls.newInstance();
                        } catch (InstantiationException e) {
                            DebugLog.e(e.getMessage());
                        } catch (IllegalAccessException e) {
                            DebugLog.e(e.getMessage());
                        }
                        if (obj != null) {
                            obj.populateWithCursor(c);
                            results.add(obj);
                        }
                    } while (c.moveToNext());
                }

            } catch (IllegalStateException e) {
                DebugLog.e(e.toString());
                // Reports the failure on the main thread and returns without posting any partial
                // results.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (receiver != null) {
                            receiver.didFailToReceiveData();
                        }
                    }
                });
                return;
            } finally {
                if (c != null) {
                    c.close();
                }
                // Balances the getWritableDatabase call above by lowering DbHelper's open count.
                // It also runs on the failure path, before the return.
                DbHelper.sharedInstance.close();
            }
        }

        // This runs only when no failure was posted, so the receiver gets a single outcome.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (receiver != null) {
                    receiver.didReceiveData(results, true);
                }
            }
        });
    }
}
