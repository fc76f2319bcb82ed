/*
 * Owns the finance.db SQLite database: it builds and drops one table per class in dbInfo.classList
 * and runs DbTask work on a background executor. init must run before anything else, because
 * several static lookups go through sharedInstance. Tasks submitted with a tag are tracked in
 * dbTasks so a caller can cancel them as a group, and each task removes itself through
 * onDbTaskDone when it finishes. Opens and closes are counted, so the database is only closed
 * after every opener has closed it.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "finance.db";
    /**
     * Raising this makes onUpgrade drop and recreate every registered table, so the rows stored
     * before the upgrade are lost.
     */
    private static final int DATABASE_VERSION = 3;
    private static final int DATABASE_THREAD_POOL_SIZE = 4;

    private final DbInfo dbInfo = new DbInfo();

    public static DbHelper sharedInstance;
    private ExecutorService dbExecutor;
    private AtomicInteger openCounter = new AtomicInteger();

    /**
     * Maps each caller's tag to its pending tasks. Every access synchronizes on the map itself,
     * and a tag's entry is removed once its list empties.
     */
    private Map<Object, List<DbTask>> dbTasks = new HashMap<Object, List<DbTask>>();

    /**
     * Replaces any earlier instance. It must be called before any task runs and before any static
     * lookup that reads sharedInstance.
     */
    public static void init(Context context) {
        sharedInstance = new DbHelper(context);
    }

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        int sdk_version = android.os.Build.VERSION.SDK_INT;

        // Honeycomb and later get four worker threads, so tasks may run in parallel there; older
        // versions run tasks one at a time.
        if (sdk_version >= Build.VERSION_CODES.HONEYCOMB) {
            dbExecutor = Executors.newFixedThreadPool(DATABASE_THREAD_POOL_SIZE);
        } else {
            dbExecutor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Called by each task as it finishes, canceled or not, so a tag's list shrinks to empty and
     * its entry goes away. Tasks with a null tag were never tracked and are ignored.
     */
    public void onDbTaskDone(DbTask task, Object tag) {
        if (tag != null) {
            synchronized (dbTasks) {
                List<DbTask> tasks = dbTasks.get(tag);

                if (tasks != null && !tasks.isEmpty()) {
                    tasks.remove(task);
                    if (tasks.isEmpty()) {
                        dbTasks.remove(tag);
                    }
                }
            }
        }
    }

    /**
     * Only marks the tasks as canceled and leaves them in the list: one that has not started yet
     * skips execute when it runs, and each task still removes itself through onDbTaskDone.
     */
    public void cancelDbTask(Object tag) {
        synchronized (dbTasks) {
            List<DbTask> tasks = dbTasks.get(tag);

            if (tasks != null && !tasks.isEmpty()) {
                for (DbTask task : tasks) {
                    task.cancel();
                }
            }
        }
    }

    public void runDbTask(DbTask task, Object tag) {
        // The task is registered under its tag before it is submitted, so its done report always
        // finds it.
        task.tag = tag;

        // A task without a tag is submitted untracked and cannot be canceled through cancelDbTask.
        if (tag != null) {
            synchronized (dbTasks) {
                List<DbTask> tasks = dbTasks.get(tag);

                if (tasks != null && !tasks.isEmpty()) {
                    tasks.add(task);
                } else {
                    tasks = new ArrayList<DbTask>();
                    tasks.add(task);
                    dbTasks.put(tag, tasks);
                }
            }
        }

        dbExecutor.submit(task);
    }

    public void addClass(Class<? extends DbRecord> cls) {
        this.dbInfo.initializeClass(cls);
    }

    public static boolean shouldTruncateOnInsert(Class<? extends DbRecord> cls) {
        return DbInfo.shouldTruncateOnInsert(cls);
    }

    public static boolean shouldExpire(Class<? extends DbRecord> cls) {
        return DbInfo.shouldExpire(cls);
    }

    public static long getExpirationDate(Class<? extends DbRecord> cls) {
        return DbInfo.getExpirationDate(cls);
    }

    public static String getTableNameForClass(Class<? extends DbRecord> cls) {
        return DbInfo.getTableNameForClass(cls);
    }

    public static List<Field> getFieldsForClass(Class<? extends DbRecord> cls) {
        return sharedInstance.dbInfo.getFieldsForClass(cls);
    }

    public static Field getPrimaryKeyForClass(Class<? extends DbRecord> cls) {
        return sharedInstance.dbInfo.getPrimaryKeyForClass(cls);
    }

    /**
     * Returns null when the class has no primary key field; FetchFromDbTask's short constructor
     * then has no key column and skips its query.
     */
    public static String getPrimaryKeyNameForClass(Class<? extends DbRecord> cls) {
        Field field = getPrimaryKeyForClass(cls);

        if (field != null) {
            return field.getName();
        }

        return null;
    }

    public static String getPlaceHoldersForClass(Class<? extends DbRecord> cls) {
        return makePlaceholders(sharedInstance.dbInfo.getFieldsForClass(cls).size());
    }

    /**
     * Builds a comma-separated list of ? markers for SQL IN lists and VALUES. For example, len 3
     * gives "?,?,?", which is exactly the 3 * 2 - 1 = 5 characters the builder reserves. Zero or a
     * negative length throws.
     */
    public static String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Skips a null statement, so a class for which dbInfo returns no SQL is passed over.
     */
    private static void executeSQL(SQLiteDatabase db, String sql) {
        if (sql != null) {
            db.execSQL(sql);
        }
    }

    // open/close are reference counted so the database is shared across threads
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        openCounter.incrementAndGet();
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        openCounter.incrementAndGet();
        return super.getWritableDatabase();
    }

    @Override
    public synchronized void close() {
        // Shuts the database only when the count falls to zero. For example, after two
        // getWritableDatabase calls, one close leaves the count at 1 and the database stays open.
        if (openCounter.decrementAndGet() == 0) {
            super.close();
        }
    }

    /**
     * All the tables and indexes are created in one transaction. If any statement throws
     * SQLException, the error is logged and the transaction ends without being marked successful,
     * so none of the new tables are kept.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();

        try {
            for (Class cls : this.dbInfo.classList) {
                executeSQL(db, dbInfo.getCreateTableSQLForClass(cls));
                executeSQL(db, dbInfo.getCreateIndexSQLForClass(cls));
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            DebugLog.e(e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops every registered table and its indexes, then rebuilds them with onCreate inside the
     * same outer transaction, so no data is carried over from the old version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();

        try {
            for (Class cls : this.dbInfo.classList) {
                executeSQL(db, dbInfo.getDropTableSQLForClass(cls));
                executeSQL(db, dbInfo.getDropIndexSQLForClass(cls));
            }

            db.setTransactionSuccessful();

            // recreate all tables
            onCreate(db);
        } catch (SQLException e) {
            DebugLog.e(e.getMessage());
        } finally {
            db.endTransaction();
        }
    }
}
