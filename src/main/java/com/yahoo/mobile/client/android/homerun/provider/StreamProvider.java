/*
 * Exposes the app's SQLite tables through content URIs. Each operation maps the URI path through a
 * static UriMatcher to a table name, or to a join for some queries. It then opens the shared
 * database from HomerunDatabaseHelper under the configured database name and runs the operation.
 * After a write it notifies observers of the URI. delete and query also read a rawQuery URI
 * parameter, which runs in place of the table operation when present. The operations cover
 * different subsets of paths: the join paths appear only in query, and the event tables are
 * handled by delete, query and bulkInsert but not by insert or update.
 */
package com.yahoo.mobile.client.android.homerun.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.client.android.homerun.app.AppEnvironment;
import com.yahoo.mobile.client.android.homerun.data.db.HomerunDatabaseHelper;

public class StreamProvider extends ContentProvider {

    /**
     * Match codes returned by uriMatcher; they are only compared in the switch statements, so they
     * just need to be distinct.
     */
    private static final int STREAM = 1;
    private static final int STREAM_CONTENT = 11;
    private static final int ADS = 2;
    private static final int ARTICLES = 3;
    private static final int ARTICLE_ENTITIES = 32;
    private static final int ARTICLE_DETAILS = 33;
    private static final int UIS = 4;
    private static final int BREAKING_NEWS = 20;
    private static final int TENTPOLE_EVENTS = 30;
    private static final int TENTPOLE_EVENTS_NOMINEES = 40;
    private static final int TENTPOLE_EVENTS_NOMINEES_DETAIL = 50;
    private static final int TENTPOLE_EVENTS_NOMINEES_DETAIL_JOIN = 60;

    /**
     * Shared by every public URI and every matcher entry; a URI with any other authority cannot be
     * matched.
     */
    private static final String AUTHORITY = "com.yahoo.mobile.client.android.homerun.provider.StreamProvider";
    public static final Uri streamUri = Uri.parse("content://" + AUTHORITY + "/stream"); 
    public static final Uri streamContentUri = Uri.parse("content://" + AUTHORITY + "/stream_content"); 
    public static final Uri adsUri = Uri.parse("content://" + AUTHORITY + "/ads");
    public static final Uri uisUri = Uri.parse("content://" + AUTHORITY + "/uis");    
    public static final Uri articleUri = Uri.parse("content://" + AUTHORITY + "/article");
    public static final Uri articleEntityUri = Uri.parse("content://" + AUTHORITY + "/article/entity");
    public static final Uri articleDetailUri = Uri.parse("content://" + AUTHORITY + "/article/detail");
    public static final Uri imageUri = Uri.parse("content://" + AUTHORITY + "/image");
    public static final Uri breakingNewsUri = Uri.parse("content://" + AUTHORITY + "/breaking_news");
    public static final Uri eventsFeedUri = Uri.parse("content://" + AUTHORITY + "/events_feed");
    public static final Uri eventsNomineesUri = Uri.parse("content://" + AUTHORITY + "/events_nominees");
    public static final Uri eventsNomineesDetailUri = Uri.parse("content://" + AUTHORITY + "/events_nominees_detail");
    public static final Uri eventsNomineesDetailJoinUri = Uri.parse("content://" + AUTHORITY + "/events_nominees_detail_join");

    /**
     * Returns NO_MATCH (-1) for any path not added in the static block, which falls to the default
     * case of each switch and leaves the table null.
     */
    private static final UriMatcher  uriMatcher;
    
    /**
     * Supplies the database name every operation passes to HomerunDatabaseHelper.getInstance.
     */
    private static final AppEnvironment appEnvironment = AppEnvironment.getInstance();      

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "stream", STREAM);
        uriMatcher.addURI(AUTHORITY, "stream_content", STREAM_CONTENT);
        uriMatcher.addURI(AUTHORITY, "ads", ADS);
        uriMatcher.addURI(AUTHORITY, "article", ARTICLES);
        uriMatcher.addURI(AUTHORITY, "article/entity", ARTICLE_ENTITIES);
        uriMatcher.addURI(AUTHORITY, "article/detail", ARTICLE_DETAILS);
        uriMatcher.addURI(AUTHORITY, "uis", UIS);
        uriMatcher.addURI(AUTHORITY, "breaking_news", BREAKING_NEWS);
        uriMatcher.addURI(AUTHORITY, "events_feed", TENTPOLE_EVENTS);
        uriMatcher.addURI(AUTHORITY, "events_nominees", TENTPOLE_EVENTS_NOMINEES);
        uriMatcher.addURI(AUTHORITY, "events_nominees_detail", TENTPOLE_EVENTS_NOMINEES_DETAIL);
        uriMatcher.addURI(AUTHORITY, "events_nominees_detail_join", TENTPOLE_EVENTS_NOMINEES_DETAIL_JOIN);
    }

    /**
     * Does no setup here; each operation gets its database from the helper when called.
     */
    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * Returns the number of rows removed by database.delete. On the rawQuery path the count stays
     * 0, because execSQL reports no row count.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = null;
        int count = 0;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = HomerunDatabaseHelper.getInstance(getContext(),
                appEnvironment.getDatabaseName()).getWritableDatabase();
        // When present, rawQuery takes precedence over the matched table and runs even when the
        // path matched nothing.
        String rawQuery = uri.getQueryParameter("rawQuery");
        switch (uriType) {
            case STREAM:
                table = "stream";
                break;
            case ADS:
                table = "ads";
                break;
            case ARTICLES:
                table = "articles";
                break;
            case ARTICLE_ENTITIES:
                table = "article_entities";
                break;
            case ARTICLE_DETAILS:
                table = "article_details";
                break;
            case UIS:
                table = "entities";
                break;
            case BREAKING_NEWS:
                table = "breaking_news";
                break;
            case TENTPOLE_EVENTS:
                table = "tentpole_events";
                break;
            case TENTPOLE_EVENTS_NOMINEES:
                table = "tentpole_events_nominees";
                break;
            case TENTPOLE_EVENTS_NOMINEES_DETAIL:
                table = "tentpole_events_nominees_detail";
                break;
            default:
                break;
        }
        if (rawQuery != null) {
            // The execSQL overload that takes bind arguments does not accept a null array, so the
            // one-argument form is used when there are none.
            if (selectionArgs == null) {
                database.execSQL(rawQuery);
            } else {
                database.execSQL(rawQuery, selectionArgs);
            }
            getContext().getContentResolver().notifyChange(uri, null);
        } else if (table != null) {
            // A null selection deletes every row of the table.
            count = database.delete(table, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null; 
    }

    /**
     * Returns the URI it was given, not one carrying the new row id; the id from
     * insertWithOnConflict is not used.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = null;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = HomerunDatabaseHelper.getInstance(getContext(),
                appEnvironment.getDatabaseName()).getWritableDatabase();
        // With IGNORE, a row that breaks a unique constraint is skipped without an error. entities
        // and breaking_news switch to REPLACE, so a row with an existing key overwrites the old
        // one.
        int conflictAlgorithm = SQLiteDatabase.CONFLICT_IGNORE;
        switch (uriType) {
            case STREAM:
                table = "stream";
                break;
            case ADS:
                table = "ads";
                break;
            case ARTICLES:
                table = "articles";
                break;
            case ARTICLE_ENTITIES:
                table = "article_entities";
                break;
            case ARTICLE_DETAILS:
                table = "article_details";
                break;
            case UIS:
                table = "entities";
                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                break;
            case BREAKING_NEWS:
                table = "breaking_news";
                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                break;
            default:
                break;
        }
        database.insertWithOnConflict(table, null, values, conflictAlgorithm);
        // Observers are notified even when the row was skipped as a conflict.
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    /**
     * Returns null when there is neither a rawQuery nor a matched path, so callers must be ready
     * for a null cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;
        String table = null;
        int uriType = uriMatcher.match(uri);
        // Only reads happen here, so a readable database is enough.
        SQLiteDatabase database = HomerunDatabaseHelper.getInstance(getContext(),
                appEnvironment.getDatabaseName()).getReadableDatabase();
        String rawQuery = uri.getQueryParameter("rawQuery");
        // Used as the LIMIT clause, e.g. "?limit=20" returns at most 20 rows. When absent it is
        // null and no limit applies; the rawQuery path ignores it.
        String limit = uri.getQueryParameter("limit");
        switch (uriType) {
            case STREAM:
                table = "stream";
                break;
            case STREAM_CONTENT:
                // Inner join, so only stream rows whose cid has a matching article come back.
                table = "stream"
                        + " JOIN "
                        + "articles"
                        + " ON stream.cid = articles.cid ";
                break;
            case ADS:
                table = "ads";
                break;
            case ARTICLES:
                table = "articles";
                break;
            case ARTICLE_ENTITIES:
                // Every article_entities row is kept; entities columns are null where no term
                // matches.
                table = "article_entities"
                        + " LEFT OUTER JOIN "
                        + "entities"
                        + " ON article_entities.term = entities.term";
                break;
            case ARTICLE_DETAILS:
                table = "article_details";
                break;
            case UIS:
                table = "entities";
                break;
            case BREAKING_NEWS:
                table = "breaking_news";
                break;
            case TENTPOLE_EVENTS:
                table = "tentpole_events";
                break;
            case TENTPOLE_EVENTS_NOMINEES:
                table = "tentpole_events_nominees";
                break;
            case TENTPOLE_EVENTS_NOMINEES_DETAIL:
                table = "tentpole_events_nominees_detail";
                break;
            case TENTPOLE_EVENTS_NOMINEES_DETAIL_JOIN:
                // Every nominee row is kept; detail columns are null where detail_uuid finds no
                // uuid.
                table = "tentpole_events_nominees"
                        + " LEFT OUTER JOIN "
                        + "tentpole_events_nominees_detail"
                        + " ON tentpole_events_nominees.detail_uuid = tentpole_events_nominees_detail.uuid";
                break;
            default:
                break;
        }
        if (rawQuery != null) {
            // selectionArgs become the bind arguments; projection, selection, sortOrder and limit
            // are ignored on this path.
            cursor = database.rawQuery(rawQuery, selectionArgs);
        } else if (table != null) {
            cursor = database.query(table, projection, selection,
                    selectionArgs, null, null, sortOrder, limit);
        }          
        return cursor;
    }

    /**
     * Returns the number of rows changed. Unmatched paths and the event paths change nothing,
     * return 0 and send no notification.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs) {

        Log.e("StreamProvider", "Updating with URI: " + uri.getPath());
  
        String table = null;
        int count = 0;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = HomerunDatabaseHelper.getInstance(getContext(),
                appEnvironment.getDatabaseName()).getWritableDatabase();
        switch (uriType) {
            case STREAM:
                table = "stream";
                break;
            case ADS:
                table = "ads";
                break;
            case ARTICLES:
                table = "articles";
                break;
            case ARTICLE_ENTITIES:
                table = "article_entities";
                break;
            case ARTICLE_DETAILS:
                table = "article_details";
                break;
            case UIS:
                table = "entities";
                break;
            case BREAKING_NEWS:
                table = "breaking_news";
                break;
            default:
                break;
        }
        if (table != null) {
            // A null selection updates every row of the table.
            count = database.update(table, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * Returns the number of rows actually inserted. Under IGNORE, and on an insert failure, the
     * insert calls return -1 and the row is not counted, e.g. 5 stream rows of which 2 clash with
     * existing keys return 3.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues values[]) {
        String table = null;
        int count = 0;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase database = HomerunDatabaseHelper.getInstance(getContext(),
                appEnvironment.getDatabaseName()).getWritableDatabase();
        int conflictAlgorithm = SQLiteDatabase.CONFLICT_IGNORE;
        switch (uriType) {
            case STREAM:
                table = "stream";
                break;
            case ADS:
                table = "ads";
                break;
            case ARTICLES:
                table = "articles";
                break;
            case ARTICLE_ENTITIES:
                table = "article_entities";
                break;
            case ARTICLE_DETAILS:
                table = "article_details";
                break;              
            case UIS:
                table = "entities";
                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
                break;
            case BREAKING_NEWS:
                table = "breaking_news";
                conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;          
                break;
            case TENTPOLE_EVENTS:
                table = "tentpole_events";
                break;
            case TENTPOLE_EVENTS_NOMINEES:
                table = "tentpole_events_nominees";
                break;
            case TENTPOLE_EVENTS_NOMINEES_DETAIL:
                table = "tentpole_events_nominees_detail";
                break;
            default:
                break;
        }

        // insert without conflict resolution
        if (table != null && table.matches("tentpole_events_nominees")) {
            // The batch runs in one transaction. endTransaction commits only if
            // setTransactionSuccessful was reached, so an exception partway through rolls back
            // every row of the batch.
            database.beginTransaction();
            try {
                for (ContentValues value : values) {
                    // Plain insert returns -1 on a constraint failure instead of throwing, so such
                    // a row is just left out of the count.
                    if (database.insert(table, null, value) != -1) {
                        count++;
                    }
                }
                database.setTransactionSuccessful();
                getContext().getContentResolver().notifyChange(uri, null);
            } finally {
                database.endTransaction();
            }
        } else if (table != null) {
            database.beginTransaction();
            try {
                for (ContentValues value : values) {
                    // Under REPLACE, used for entities and breaking_news, a row with an existing
                    // key replaces the stored one and is counted. Under IGNORE it is skipped
                    // without ending the batch.
                    if (database.insertWithOnConflict(table, null, value, conflictAlgorithm) != -1) {
                        count++;
                    }
                }
                database.setTransactionSuccessful();
                // Notification is sent inside the transaction, before endTransaction commits.
                getContext().getContentResolver().notifyChange(uri, null);
            } finally {
                database.endTransaction();
            }
        }
        return count;
    }

}
