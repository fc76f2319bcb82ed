/*
 * Reads a username from a content provider. Every row's third column (index 2) is read in turn, so
 * the last row wins, and an empty cursor gives null. A SecurityException is logged and yields
 * null, other exceptions propagate, and the cursor is closed in every case. It has no suspension
 * points, so the query runs on the caller's thread.
 */
package com.yahoo.mobile.client.android.libs.feedback

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.yahoo.mobile.client.share.logging.Log

class BackgroundQueryProvider(private val context: Context) {
    private var backyardUsername: String? = null

    companion object {
        const val LOG_TAG = "BackgroundQueryProvider"
    }

    internal suspend fun queryProvider(): String? {
        val uri: Uri =
            Uri.parse("content://com.yahoo.mobile.client.android.yappstore.data.provider/byinfo")
        var cursor: Cursor? = null
        return try {
            // A null cursor skips the block and returns null.
            backyardUsername = null
            cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        backyardUsername = cursor.getString(2)
                    } while (cursor.moveToNext())
                } else {
                    backyardUsername = null
                }
            }
            backyardUsername
        } catch (ex: SecurityException) {
            Log.g(LOG_TAG, "Could not obtain username from the query provider: $ex")
            null
        } finally {
            cursor?.close()
        }
    }
}
