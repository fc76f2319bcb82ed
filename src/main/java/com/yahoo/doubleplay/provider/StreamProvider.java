/*
 * Exposes the app's SQLite stream, article, storyline and related tables through the
 * ContentResolver, using a database obtained from the DatabaseHelper created in onCreate. Every
 * call first turns its URI into an integer code with a shared, lazily built UriMatcher. Insert,
 * update, delete and bulkInsert map that code to one table with getTableName, and inserts also get
 * a conflict policy from getConflictAlgorithm. Query has its own switch, so some codes read from
 * joins or from queries built by ArticleTables, and a rawQuery parameter bypasses the code
 * entirely. Caught exceptions are logged to CrashReporter and turned into 0, null or the unchanged
 * URI; delete, insert and bulkInsert notify observers of the given URI after a successful write,
 * and update notifies whenever the URI maps to a table.
 */
package com.yahoo.doubleplay.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.yahoo.doubleplay.data.db.ArticleTables;
import com.yahoo.doubleplay.data.db.AuthorityProvider;
import com.yahoo.doubleplay.data.db.DatabaseHelper;
import com.yahoo.mobile.client.share.crashmanager.CrashReporter;

/** Persistence for a stream of articles */
public class StreamProvider extends ContentProvider {

    /**
     * Created in onCreate and used by every CRUD method, each of which asks it for a readable or
     * writable database per call.
     */
    private DatabaseHelper dbHelper;
    /**
     * Static, so one matcher serves all provider instances and is built from the Context of the
     * first call; volatile, so a matcher written by one thread is seen fully built by others. Two
     * threads racing on the first call may each build an equivalent matcher, and either one is
     * kept.
     */
    private static volatile UriMatcher matcher  = null;

    /**
     * Codes returned by the matcher; each must stay unique because the same value selects the
     * write table, the query source and the conflict policy. STREAM_CONFLICT_REPLACE writes to the
     * same stream table as STREAM but replaces conflicting rows, and it has no query case.
     * Unmatched URIs give UriMatcher.NO_MATCH (-1), which no switch handles.
     */
    protected static final int STREAM = 1;
    protected static final int STREAM_CONFLICT_REPLACE = 2;
    protected static final int ARTICLE = 3;
    protected static final int UIS = 4;
    protected static final int STORYLINE = 5;
    protected static final int FOLLOWED_STORYLINE = 6;
    protected static final int UNFOLLOWED_STORYLINE = 7;
    protected static final int ARTICLE_ENTITY = 32;
    protected static final int BREAKING_NEWS = 20;
    protected static final int COMMENT_META = 21;
    protected static final int POLL_DATA = 22;
    protected static final int AUTHOR_DATA = 23;
    protected static final int AUTHOR_ALIAS = 24;
    protected static final int LIVE_COVERAGES = 25;
    /**
     * Readable only: getTableName has no entry for it, so update, delete and bulkInsert on this
     * code return 0 without writing.
     */
    public static final int STREAM_CONTENT = 11;

    /**
     * Used as a table name for stream writes and STREAM queries, while FOLLOWED_BASE and
     * UNFOLLOWED_BASE are only URI paths.
     */
    protected static final String STREAM_BASE = "stream";
    protected static final String FOLLOWED_BASE = "followed_storyline";
    protected static final String UNFOLLOWED_BASE = "unfollowed_storyline";

    /**
     * Every URI below and every matcher path is built on this authority, which AuthorityProvider
     * resolves from the Context.
     */
    public static String getAuthority(Context context) {
        return AuthorityProvider.getAuthority(context);
    }

    /**
     * Returns the URI this class will be using to reference itself in the ContentResolver.
     */
    protected static Uri getStreamUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "stream"));
    }

    /**
     * Returns the URI this class will be using to reference itself in the ContentResolver.
     */
    protected static Uri getStreamContentUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "stream_content"));
    }

    protected static Uri getUisUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "uis"));
    }

    public static Uri getStorylineUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "storyline"));
    }

    public static Uri getFollowedStorylineUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                FOLLOWED_BASE));
    }

    public static Uri getUnfollowedStorylineUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                UNFOLLOWED_BASE));
    }

    protected static Uri getArticleUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "article"));
    }

    protected static Uri getArticleEntityUri(Context context) {
        // The nested path article/entity is matched as a whole, so it yields ARTICLE_ENTITY and
        // not ARTICLE.
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "article/entity"));
    }

    protected static Uri getBreakingNewsUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "breaking_news"));
    }

    protected static Uri getCommentMetaUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "comment_meta"));
    }

    protected static Uri getPollDataUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "poll_data"));
    }

    protected static Uri getAuthorDataUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "author_data"));
    }

    protected static Uri getAuthorAliasUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "author_alias"));
    }

    public static final Uri getLiveCoveragesUri(Context context) {
        return Uri.parse(String.format("content://%s/%s", getAuthority(context),
                "live_coverages"));
    }


    /**
     * Returns the cached matcher when one exists; otherwise registers every path against the
     * authority and stores the result. Paths match exactly, so a URI such as stream/5 gives
     * NO_MATCH.
     */
    private UriMatcher getUriMatcher(Context context) {
        if (matcher != null) {
            return matcher;
        }

        // NO_MATCH is what match returns for any URI whose path is not registered below.
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(getAuthority(context), "stream", STREAM);
        uriMatcher.addURI(getAuthority(context), "stream_conflict_replace", STREAM_CONFLICT_REPLACE);
        uriMatcher.addURI(getAuthority(context), "stream_content", STREAM_CONTENT);
        uriMatcher.addURI(getAuthority(context), "uis", UIS);

        uriMatcher.addURI(getAuthority(context), "storyline", STORYLINE);
        uriMatcher.addURI(getAuthority(context), FOLLOWED_BASE, FOLLOWED_STORYLINE);
        uriMatcher.addURI(getAuthority(context), UNFOLLOWED_BASE, UNFOLLOWED_STORYLINE);

        uriMatcher.addURI(getAuthority(context), "article", ARTICLE);
        uriMatcher.addURI(getAuthority(context), "article/entity", ARTICLE_ENTITY);
        uriMatcher.addURI(getAuthority(context), "breaking_news", BREAKING_NEWS);
        uriMatcher.addURI(getAuthority(context), "comment_meta", COMMENT_META);
        uriMatcher.addURI(getAuthority(context), "poll_data", POLL_DATA);
        uriMatcher.addURI(getAuthority(context), "author_data", AUTHOR_DATA);
        uriMatcher.addURI(getAuthority(context), "author_alias", AUTHOR_ALIAS);
        uriMatcher.addURI(getAuthority(context), "live_coverages", LIVE_COVERAGES);

        // Stored only after all paths are added, so no thread reads a partly filled matcher
        // through the field.
        matcher = uriMatcher;
        return uriMatcher;
    }

    @Override
    public boolean onCreate() {
        // Only creates the helper; the database itself is requested on each call. Returning true
        // tells Android the provider loaded.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = getUriMatcher(getContext()).match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(code);
        int count = 0;

        if (tableName != null) {
            // The delete runs in a transaction: if db.delete throws, setTransactionSuccessful is
            // skipped, endTransaction rolls back and count stays 0. A null selection deletes every
            // row of the table.
            db.beginTransaction();
            try {
                count = db.delete(tableName, selection, selectionArgs);
                db.setTransactionSuccessful();
                // Observers are notified only once the transaction has been marked successful.
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (Exception e) {
                CrashReporter.logException(e);
            } finally {
                db.endTransaction();
            }
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        int code = getUriMatcher(getContext()).match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String tableName = getTableName(code);
        int conflictAlgorithm = getConflictAlgorithm(code);

        // insertWithOnConflict returns the new row id, or -1 when nothing was inserted, for
        // example after an error or a conflict skipped under CONFLICT_IGNORE.
        long id = -1;

        try {
            id = db.insertWithOnConflict(tableName, null, cv,
                                        conflictAlgorithm);

        } catch (IllegalStateException ex) {
            CrashReporter.logException(ex);
        }

        if (id > -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        // The caller gets back the URI it passed, never a URI carrying the new row id, whether or
        // not a row was inserted.
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {

        int code = getUriMatcher(getContext()).match(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String rawQuery = uri.getQueryParameter("rawQuery");
        String limit = uri.getQueryParameter("limit");
        String tableName = null;


        switch (code) {
        case STREAM:
            tableName = STREAM_BASE;
            break;
        case STREAM_CONTENT:
            tableName = ArticleTables.getStreamContentQuery();
            break;
        case UIS:
            tableName = "entities";
            break;
        case STORYLINE:
            // Each storyline row comes with its followed_storylines columns, which are null when
            // it has no follow row; db.query puts this string after FROM, so a join works as the
            // table name.
            tableName = new StringBuilder("storylines")
                    .append(" LEFT JOIN ").append("followed_storylines")
                    .append(" ON ")
                    .append("storylines").append(".")
                    .append("id")
                    .append(" = ")
                    .append("followed_storylines").append(".")
                    .append("storyline_id").toString();
            break;
        case FOLLOWED_STORYLINE:
            tableName = "followed_storylines";
            break;
        case UNFOLLOWED_STORYLINE:
            tableName = new StringBuilder("storylines")
                    .append(" LEFT JOIN ").append("followed_storylines")
                    .append(" ON ")
                    .append("storylines").append(".")
                    .append("id")
                    .append(" = ")
                    .append("followed_storylines").append(".")
                    .append("storyline_id").toString();
            // Keeps only storylines without a follow row and ANDs any caller selection in
            // parentheses: "a = ?" becomes "followed_storylines.storyline_id IS NULL AND (a = ?)".
            // The parentheses stop an OR in the caller's clause from escaping the filter.
            selection = "followed_storylines.storyline_id IS NULL"
                    + (selection != null ? " AND (" + selection + ")" : "");
            break;
        case ARTICLE:
            // Reads come from a query built by ArticleTables, while writes through the same code
            // go to the articles table.
            tableName = ArticleTables.getArticleQuery();
            break;
        case ARTICLE_ENTITY:
            // Joins each article-entity row to the entity with the same term; rows without a
            // matching entity keep null entity columns.
            tableName = new StringBuilder("article_entities")
                    .append(" LEFT JOIN ").append("entities")
                    .append(" ON article_entities.term = entities.term ").toString();
            break;
        case BREAKING_NEWS:
            tableName = "breaking_news";
            break;
        case COMMENT_META:
            tableName = "comment_meta";
            break;
        case POLL_DATA:
            tableName = "poll_data";
            break;
        case AUTHOR_DATA:
            tableName = "author_data";
            break;
        case AUTHOR_ALIAS:
            tableName = "author_alias";
            break;
        case LIVE_COVERAGES:
            tableName = "live_coverages";
            break;
        // Unregistered codes and STREAM_CONFLICT_REPLACE leave tableName null, so the method
        // returns null unless rawQuery is set.
        default:
            break;
        }

        try {
            if (rawQuery != null) {
                return db.rawQuery(rawQuery, selectionArgs);
            }
            if (tableName != null) {
                return db.query(tableName, projection, selection, selectionArgs,
                        null, null, sortOrder, limit);
            }
        } catch (IllegalStateException ex) {
            CrashReporter.logException(ex);
        }

        // Null is also returned when the query throws IllegalStateException.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {
        int code = getUriMatcher(getContext()).match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(code);
        int count = 0;

        if (tableName != null) {
            // Runs outside a transaction and without the conflict policy used for inserts.
            try {
                count = db.update(tableName, cv, selection, selectionArgs);
            } catch (IllegalStateException ex) {
                CrashReporter.logException(ex);
            }
            // Observers are notified whenever the URI maps to a table, even if no row changed or
            // the update threw IllegalStateException.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] cvArray) {
        int code = getUriMatcher(getContext()).match(uri);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        String tableName = getTableName(code);
        int conflictAlgorithm = getConflictAlgorithm(code);
        int numInserted = 0;

        // Unknown codes return 0 before any transaction is opened.
        if (tableName == null) {
            return numInserted;
        }

        try {
            // All rows go in one transaction, so the batch commits once and observers get one
            // notification. Only rows whose insert returned an id are counted, so rows skipped
            // under CONFLICT_IGNORE are not: three rows with one duplicate key sent to the stream
            // URI give 2.
            db.beginTransaction();
            try {
                for (ContentValues cv : cvArray) {
                    long id = db.insertWithOnConflict(tableName, null,
                            cv, conflictAlgorithm);
                    if (id != -1) {
                        numInserted++;
                    }
                }
                db.setTransactionSuccessful();
                getContext().getContentResolver().notifyChange(uri, null);
            } finally {
                // The inner finally always ends the transaction; if an insert threw, the batch is
                // rolled back, and an IllegalStateException is then logged by the outer catch.
                db.endTransaction();
            }
        } catch (IllegalStateException ex) {
            CrashReporter.logException(ex);
        }
        return numInserted;
    }

    /**
     * Gets the name of the backing sqlite table for a given URI.
     * @param code The URI code from the UriMatcher
     * @return The table name, or null if the given URI code is invalid
     */
    private String getTableName(int code) {
        // Write-side mapping; STREAM_CONTENT, UNFOLLOWED_STORYLINE and NO_MATCH give null, which
        // delete, update and bulkInsert treat as nothing to write.
        String tableName = null;

        switch (code) {
        case STREAM:
        case STREAM_CONFLICT_REPLACE:
            tableName = STREAM_BASE;
            break;
        case STORYLINE:
            tableName = "storylines";
            break;
        case FOLLOWED_STORYLINE:
            tableName = "followed_storylines";
            break;
        case UIS:
            tableName = "entities";
            break;
        case ARTICLE:
            tableName = "articles";
            break;
        case BREAKING_NEWS:
            tableName = "breaking_news";
            break;
        case COMMENT_META:
            tableName = "comment_meta";
            break;
        case POLL_DATA:
            tableName = "poll_data";
            break;
        case AUTHOR_DATA:
            tableName = "author_data";
            break;
        case AUTHOR_ALIAS:
            tableName = "author_alias";
            break;
        case LIVE_COVERAGES:
            tableName = "live_coverages";
            break;
        case ARTICLE_ENTITY:
            tableName = "article_entities";
            break;
        }

        return tableName;
    }

    /**
     * Determines the error handling strategy for a given URI
     * @param code The URI code from the UriMatcher
     * @return An SQLite strategy code, from the SQLiteDatabase.CONFLICT_* group.
     */
    private int getConflictAlgorithm(int code) {
        // CONFLICT_IGNORE is the default, so STREAM, ARTICLE and ARTICLE_ENTITY keep an existing
        // row when a new one conflicts with it, while the codes listed below replace it. The same
        // stream row inserted through stream leaves the stored row unchanged, but through
        // stream_conflict_replace it overwrites it.
        int conflictAlgorithm = SQLiteDatabase.CONFLICT_IGNORE;
        switch (code) {
        case STORYLINE:
        case FOLLOWED_STORYLINE:
        case STREAM_CONFLICT_REPLACE:
        case UIS:
        case BREAKING_NEWS:
        case COMMENT_META:
        case POLL_DATA:
        case AUTHOR_DATA:
        case AUTHOR_ALIAS:
        case LIVE_COVERAGES:
            conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE;
            break;
        }

        return conflictAlgorithm;
    }
}
