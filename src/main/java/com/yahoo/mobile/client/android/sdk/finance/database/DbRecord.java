/*
 * Base class for rows kept by the database package. It copies a record's fields to and from SQLite
 * by reflection, using the field list DbHelper holds for the concrete class. populateWithCursor
 * reads the cursor's current row into those fields, and populateSqlStatement binds them to a
 * prepared statement's positional parameters in the same field order. Each field is matched first
 * by its exact declared type and then by the DbStringListSplit or DbSerialize annotation; any
 * other field is logged and skipped. The static overloads and the FromCursor helpers do the
 * reading and binding for each type.
 */
package com.yahoo.mobile.client.android.sdk.finance.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yahoo.mobile.client.android.sdk.finance.model.base.BaseModel;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectDate;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloat;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectFloatWithDataSource;
import com.yahoo.mobile.client.android.sdk.finance.model.base.ObjectLong;
import com.yahoo.mobile.client.android.sdk.finance.util.DebugLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public abstract class DbRecord extends BaseModel {

    /**
     * Compares the declared generic type exactly, so a subclass of ObjectFloat or a List<String>
     * does not match here; such fields fall through to the annotation checks.
     */
    public static boolean checkFieldType(Field field, Class<?> cls) {
        return field.getGenericType().equals(cls);
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved the cursor onto a row.
     * Each column is looked up by the field's name. An exception is logged and ends the loop,
     * which leaves the remaining fields at their previous values.
     */
    public void populateWithCursor(Cursor cursor) {
        try {
            for (Field field : getSqlFields()) {
                String name = field.getName();

                if (checkFieldType(field, ObjectFloat.class)) {
                    field.set(this, ObjectFloatFromCursor(name, cursor));
                } else if (checkFieldType(field, ObjectLong.class)) {
                    field.set(this, ObjectLongFromCursor(name, cursor));
                } else if (checkFieldType(field, ObjectDate.class)) {
                    field.set(this, ObjectDateFromCursor(name, cursor));
                } else if (checkFieldType(field, String.class)) {
                    field.set(this, StringFromCursor(name, cursor));
                } else if (checkFieldType(field, long.class)) {
                    field.set(this, cursor.getLong(cursor.getColumnIndex(name)));
                } else if (checkFieldType(field, int.class)) {
                    field.set(this, cursor.getInt(cursor.getColumnIndex(name)));
                } else if (checkFieldType(field, ObjectFloatWithDataSource.class)) {
                    field.set(this, ObjectFloatWithDataSourceFromCursor(name, cursor));
                } else if (field.isAnnotationPresent(DbStringListSplit.class)) {
                    String value = StringFromCursor(name, cursor);
                    if (value != null && !value.isEmpty()) {

                        String splitBy = field.getAnnotation(DbStringListSplit.class).splitBy();

                        field.set(this, Arrays.asList(TextUtils.split(value, splitBy)));
                    }
                } else if (field.isAnnotationPresent(DbSerialize.class)) {
                    String jsonString = StringFromCursor(name, cursor);

                    if (jsonString != null && !jsonString.isEmpty()) {
                        // Built the same way as on the write side, so only fields marked with
                        // @Expose are read back. The declared generic type lets a collection keep
                        // its element type.
                        final Gson mGson = new GsonBuilder()
                                .excludeFieldsWithoutExposeAnnotation()
                                .create();

                        field.set(this, mGson.fromJson(jsonString, field.getGenericType()));
                    }

                } else {
                    DebugLog.e("Field is not supported");
                }
            }
        } catch (Exception e) {
            DebugLog.e(e.getMessage());
        }
    }

    /**
     * Binds each field to the positional parameters of the statement. The index is 1-based, so the
     * first field goes to parameter 1. A field that can't be bound throws IllegalStateException,
     * so no row is written with the fields after it left unbound.
     */
    public void populateSqlStatement(SQLiteStatement statement) {
        try {
            int idx = 0;
            for (Field field : getSqlFields()) {
                idx++;

                if (checkFieldType(field, ObjectFloat.class)) {
                    ObjectFloat value = (ObjectFloat) field.get(this);
                    populateSqlStatement(value, idx, statement);
                } else if (checkFieldType(field, ObjectLong.class)) {
                    ObjectLong value = (ObjectLong) field.get(this);
                    populateSqlStatement(value, idx, statement);
                } else if (checkFieldType(field, ObjectDate.class)) {
                    ObjectDate value = (ObjectDate) field.get(this);
                    populateSqlStatement(value, idx, statement);
                } else if (checkFieldType(field, String.class)) {
                    String value = (String) field.get(this);
                    populateSqlStatement(value, idx, statement);
                } else if (checkFieldType(field, long.class)) {
                    long value = field.getLong(this);
                    populateSqlStatement(value, idx, statement);
                } else if (checkFieldType(field, int.class)) {
                    // There is no int overload, so the int value is widened and bound through the
                    // long overload.
                    int value = field.getInt(this);
                    populateSqlStatement(value, idx, statement);
                } else if (checkFieldType(field, ObjectFloatWithDataSource.class)) {
                    ObjectFloatWithDataSource value = (ObjectFloatWithDataSource) field.get(this);
                    populateSqlStatement(value, idx, statement);
                } else if (field.isAnnotationPresent(DbStringListSplit.class)) {
                    List<String> value = (List<String>) field.get(this);
                    String splitBy = field.getAnnotation(DbStringListSplit.class).splitBy();

                    // A null list is stored as NULL.
                    populateSqlStatement(value == null ? null : TextUtils.join(splitBy, value), idx, statement);
                } else if (field.isAnnotationPresent(DbSerialize.class)) {
                    // Gson writes a null field as the text null, so a null object is stored as
                    // that string rather than as SQL NULL.
                    Object object = field.get(this);

                    final Gson mGson = new GsonBuilder()
                            .excludeFieldsWithoutExposeAnnotation()
                            .create();

                    String jsonString = mGson.toJson(object);

                    populateSqlStatement(jsonString, idx, statement);
                } else {
                    DebugLog.e("Field is not supported");
                }
            }
        } catch (Exception e) {
            DebugLog.e(e.getMessage());
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses the runtime class, so a subclass gets its own field list. This needs DbHelper.init to
     * have run first.
     */
    public List<Field> getSqlFields() {
        return DbHelper.getFieldsForClass(this.getClass());
    }

    public static void populateSqlStatement(long num, int index,
                                            SQLiteStatement statement) {
        statement.bindLong(index, num);
    }

    public static void populateSqlStatement(ObjectLong obj, int index,
                                            SQLiteStatement statement) {
        if (obj != null) {
            statement.bindLong(index, obj.raw);
        } else {
            statement.bindNull(index);
        }
    }

    public static void populateSqlStatement(ObjectFloat obj, int index,
                                            SQLiteStatement statement) {
        if (obj != null) {
            statement.bindDouble(index, obj.raw);
        } else {
            statement.bindNull(index);
        }
    }

    public static void populateSqlStatement(ObjectFloatWithDataSource obj, int index,
                                            SQLiteStatement statement) {
        if (obj != null) {
            statement.bindDouble(index, obj.raw);
        } else {
            statement.bindNull(index);
        }
    }

    /**
     * The date is stored as its raw text. A missing object or a missing raw value is stored as
     * NULL.
     */
    public static void populateSqlStatement(ObjectDate obj, int index,
                                            SQLiteStatement statement) {
        if (obj != null && obj.raw != null) {
            statement.bindString(index, obj.raw);
        } else {
            statement.bindNull(index);
        }
    }

    public static void populateSqlStatement(String str, int index,
                                            SQLiteStatement statement) {
        if (str != null) {
            statement.bindString(index, str);
        } else {
            statement.bindNull(index);
        }
    }

    /**
     * Each helper looks up the column by name on every call, so a field's name must equal its
     * column name.
     */
    public static ObjectLong ObjectLongFromCursor(String name, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(name);
        return new ObjectLong(cursor.getLong(columnIndex));
    }

    public static ObjectFloat ObjectFloatFromCursor(String name, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(name);
        return new ObjectFloat(cursor.getFloat(columnIndex));
    }

    public static ObjectFloatWithDataSource ObjectFloatWithDataSourceFromCursor(String name, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(name);
        return new ObjectFloatWithDataSource(cursor.getFloat(columnIndex));
    }

    public static ObjectDate ObjectDateFromCursor(String name, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(name);
        return new ObjectDate(cursor.getString(columnIndex));
    }

    public static String StringFromCursor(String name, Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(name);
        return cursor.getString(columnIndex);
    }

}
