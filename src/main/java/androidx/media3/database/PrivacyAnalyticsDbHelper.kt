package androidx.media3.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.quatador.mobile.privacy.PrivacyAnalyticsManager

/**
 * A database helper in its shrunk package; with kind 2 it opens the privacy SDK's analytics event
 * store, whose one table is PrivacyAnalyticsManager.CREATE_TABLE_SQL.
 */
class PrivacyAnalyticsDbHelper(
    context: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int,
    private val kind: Int,
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(PrivacyAnalyticsManager.CREATE_TABLE_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS privacy_events")
        onCreate(db)
    }
}
