/*
 * Builds SQL schema statements for record classes by reflection. getFieldsForClass collects each
 * class's persisted fields once and caches them. The primary-key lookup and the CREATE TABLE and
 * CREATE INDEX builders all read that list, so column order follows it. initializeClass registers
 * a class and warms its cache, while the static helpers read class annotations and compute expiry
 * cutoffs from the wall clock.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloatWithDataSource;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of each record class: one column for each exposed or serialized instance field (those of its
 * superclasses first, in declaration order), named after the field, keyed by the field marked
 * {@link DbPrimaryKey}, indexed on the fields marked {@link DbIndex}. A class is named by its
 * simple name.
 */
public class DbInfo {
    /**
     * Long arithmetic keeps expiry spans from overflowing int: 30 days is 2,592,000,000 ms, which
     * is beyond Integer.MAX_VALUE.
     */
    private static final long HOUR_MS = 60L * 60L * 1000L;

    /** The classes whose tables the database holds, in the order they were added. */
    final List<Class<? extends DbRecord>> classList = new ArrayList<Class<? extends DbRecord>>();

    /**
     * This map is only read and written inside the synchronized getFieldsForClass, so access to
     * this plain HashMap is serialized.
     */
    private final Map<Class<?>, List<Field>> fields = new HashMap<Class<?>, List<Field>>();

    public void initializeClass(Class<? extends DbRecord> cls) {
        // A repeated class is not added again, so classList keeps first-registration order; its
        // field cache is still warmed.
        if (!classList.contains(cls)) {
            classList.add(cls);
        }
        getFieldsForClass(cls);
    }

    /** The time a record is stamped with when it is made, in milliseconds. */
    public static long getCurrentDate() {
        return System.currentTimeMillis();
    }

    public static boolean shouldTruncateOnInsert(Class<? extends DbRecord> cls) {
        return cls.isAnnotationPresent(DbTruncateOnInsert.class);
    }

    public static boolean shouldExpire(Class<? extends DbRecord> cls) {
        return cls.isAnnotationPresent(DbExpire.class);
    }

    /** Records stamped before this time have expired; 0 when the class does not expire. */
    public static long getExpirationDate(Class<? extends DbRecord> cls) {
        DbExpire expire = cls.getAnnotation(DbExpire.class);
        if (expire == null) {
            return 0;
        }
        // Example: days 1 and hours 6 give (24 + 6) × 3,600,000 = 108,000,000 ms, so the cutoff is
        // 30 hours before now.
        return getCurrentDate() - (expire.days() * 24L + expire.hours()) * HOUR_MS;
    }

    public static String getTableNameForClass(Class<? extends DbRecord> cls) {
        return cls.getSimpleName();
    }

    public synchronized List<Field> getFieldsForClass(Class<? extends DbRecord> cls) {
        List<Field> list = fields.get(cls);
        if (list == null) {
            list = new ArrayList<Field>();
            List<Class<?>> hierarchy = new ArrayList<Class<?>>();
            // Walks up to, but not including, DbRecord, and prepends each class so that the
            // topmost ancestor's fields come first and DbRecord's own fields never become columns.
            for (Class<?> c = cls; c != null && c != DbRecord.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static and transient fields are skipped even if annotated; any other field
                    // needs Expose or SerializedName to become a column.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                            && (field.isAnnotationPresent(Expose.class)
                            || field.isAnnotationPresent(SerializedName.class))) {
                        // Lets later reflective reads and writes reach private fields.
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            // Every caller gets this same cached list, so it must not be modified.
            fields.put(cls, list);
        }
        return list;
    }

    public Field getPrimaryKeyForClass(Class<? extends DbRecord> cls) {
        // Scans in column order and returns the first field marked DbPrimaryKey, or null when none
        // is marked.
        for (Field field : getFieldsForClass(cls)) {
            if (field.isAnnotationPresent(DbPrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    public String getCreateTableSQLForClass(Class<? extends DbRecord> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(getTableNameForClass(cls)).append(" (");
        boolean first = true;
        for (Field field : getFieldsForClass(cls)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            // Example: fields symbol (String, DbPrimaryKey) and price (ObjectFloat) in class Quote
            // give CREATE TABLE IF NOT EXISTS Quote (symbol TEXT PRIMARY KEY, price REAL);
            sql.append(field.getName()).append(' ').append(columnType(field));
            if (field.isAnnotationPresent(DbPrimaryKey.class)) {
                sql.append(" PRIMARY KEY");
            }
        }
        return sql.append(");").toString();
    }

    /** One index over the indexed fields, or null when the class marks none. */
    public String getCreateIndexSQLForClass(Class<? extends DbRecord> cls) {
        List<String> names = new ArrayList<String>();
        for (Field field : getFieldsForClass(cls)) {
            if (field.isAnnotationPresent(DbIndex.class)) {
                names.add(field.getName());
            }
        }
        if (names.isEmpty()) {
            return null;
        }
        // Example: indexed fields symbol and date in class Quote give CREATE INDEX IF NOT EXISTS
        // index_Quote ON Quote (symbol, date);
        return "CREATE INDEX IF NOT EXISTS " + indexName(cls) + " ON " + getTableNameForClass(cls)
                + " (" + android.text.TextUtils.join(", ", names) + ");";
    }

    public String getDropTableSQLForClass(Class<? extends DbRecord> cls) {
        return "DROP TABLE IF EXISTS " + getTableNameForClass(cls) + ";";
    }

    public String getDropIndexSQLForClass(Class<? extends DbRecord> cls) {
        return "DROP INDEX IF EXISTS " + indexName(cls) + ";";
    }

    private static String indexName(Class<? extends DbRecord> cls) {
        return "index_" + getTableNameForClass(cls);
    }

    private static String columnType(Field field) {
        // Types are matched exactly, so boxed Long or Integer, float, double and any other type
        // fall through to TEXT.
        Class<?> type = field.getType();
        if (type == ObjectFloat.class || type == ObjectFloatWithDataSource.class) {
            return "REAL";
        }
        if (type == ObjectLong.class || type == long.class || type == int.class) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
