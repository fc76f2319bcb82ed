/*
 * Creates the stream database's twelve tables when the file is first made. SQLiteOpenHelper calls
 * onCreate, which runs each CREATE TABLE in TABLES in array order.
 */
package com.yahoo.doubleplay.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stream database that StreamProvider reads and writes. Storylines and their followers have
 * the columns of Storyline's rows; an entity and an article's entity are keyed by term; the other
 * tables keep a content item's JSON under its uuid.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each table has an autoincrement _id and a UNIQUE key: uuid, term or id, or one of the pairs
     * (uuid, term) and (storyline_id, username). A second row with the same key breaks that
     * constraint, and what happens then rests on the conflict mode of the code that writes it.
     */
    private static final String[] TABLES = {
        "CREATE TABLE stream (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE)",
        "CREATE TABLE articles (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, data TEXT)",
        "CREATE TABLE entities (_id INTEGER PRIMARY KEY AUTOINCREMENT, term TEXT UNIQUE, name TEXT)",
        "CREATE TABLE article_entities (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, term TEXT,"
            + " UNIQUE (uuid, term))",
        "CREATE TABLE storylines (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, title TEXT,"
            + " total_count INTEGER, image_url TEXT)",
        "CREATE TABLE followed_storylines (_id INTEGER PRIMARY KEY AUTOINCREMENT, storyline_id TEXT,"
            + " storyline_title TEXT, username TEXT, unread_count INTEGER, UNIQUE (storyline_id, username))",
        "CREATE TABLE breaking_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, data TEXT)",
        "CREATE TABLE comment_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, data TEXT)",
        "CREATE TABLE poll_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, data TEXT)",
        "CREATE TABLE author_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, data TEXT)",
        "CREATE TABLE author_alias (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, data TEXT)",
        "CREATE TABLE live_coverages (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, data TEXT)",
    };

    public DatabaseHelper(Context context) {
        // File name and schema version 1. SQLiteOpenHelper calls onCreate only while the file has
        // no schema, and calls onUpgrade when the stored version is below this number. So a
        // statement added to TABLES reaches an existing database only under a higher version.
        super(context, "doubleplay_stream.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
