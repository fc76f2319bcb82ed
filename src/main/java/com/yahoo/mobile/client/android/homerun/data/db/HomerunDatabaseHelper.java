/*
 * Hands out one SQLiteOpenHelper per database name, kept in a static map, and creates the stream
 * tables the first time a database file is opened. getInstance binds each helper to the
 * application context it was asked with. When a later caller comes with a different application
 * context, the old helper is closed and a new one takes its place.
 */
package com.yahoo.mobile.client.android.homerun.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The older app's stream database, one helper a database name. Its tables are the ones that
 * StreamProvider reads and writes, with the columns that the provider's joins, the events
 * screens' queries and the content reader name.
 */
public class HomerunDatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the number stored in the file and calls onUpgrade when
     * the file's number is lower.
     */
    private static final int VERSION = 1;
    /**
     * Read and written only inside the synchronized getInstance, under the class lock.
     */
    private static final Map<String, HomerunDatabaseHelper> INSTANCES = new HashMap<>();

    /**
     * Run in this order by onCreate, only when the file is new. The UNIQUE columns make an insert
     * of a duplicate cid, uuid or term fail unless the insert names a conflict rule.
     */
    private static final String[] TABLES = {
        "CREATE TABLE stream (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT UNIQUE)",
        "CREATE TABLE articles (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT UNIQUE, uuid TEXT, type TEXT,"
            + " metadata TEXT, saved INTEGER DEFAULT 0)",
        "CREATE TABLE ads (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
        "CREATE TABLE article_entities (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, term TEXT)",
        "CREATE TABLE article_details (_id INTEGER PRIMARY KEY AUTOINCREMENT)",
        "CREATE TABLE entities (_id INTEGER PRIMARY KEY AUTOINCREMENT, term TEXT UNIQUE, name TEXT)",
        "CREATE TABLE breaking_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE)",
        "CREATE TABLE tentpole_events (uuid TEXT PRIMARY KEY, event_type TEXT, title TEXT, link TEXT,"
            + " thumbnail TEXT, source TEXT, publisher TEXT, duration TEXT)",
        "CREATE TABLE tentpole_events_nominees (_id INTEGER PRIMARY KEY AUTOINCREMENT, detail_uuid TEXT)",
        "CREATE TABLE tentpole_events_nominees_detail (uuid TEXT PRIMARY KEY)",
    };

    private final Context appContext;

    private HomerunDatabaseHelper(Context appContext, String name) {
        super(appContext, name, null, VERSION);
        this.appContext = appContext;
    }

    /** The helper of this application's database of that name (a new application gets its own). */
    public static synchronized HomerunDatabaseHelper getInstance(Context context, String name) {
        // The application context lasts as long as the process, so a cached helper keeps no
        // activity alive.
        Context appContext = context.getApplicationContext();
        HomerunDatabaseHelper helper = INSTANCES.get(name);
        // Compared by identity: a helper made with any other application context is closed and
        // replaced, so the map never holds two helpers for one name.
        if (helper == null || helper.appContext != appContext) {
            if (helper != null) {
                helper.close();
            }
            helper = new HomerunDatabaseHelper(appContext, name);
            INSTANCES.put(name, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement leaves no
        // half-made schema.
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
