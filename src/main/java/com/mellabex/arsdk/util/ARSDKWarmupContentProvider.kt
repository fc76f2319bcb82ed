/*
 * Registers work to run when the app process starts. attachInfo rejects one fixed authority string
 * before the provider attaches. onCreate starts a WarmupTask thread and stores the time that took
 * in AppContainer. None of the ContentProvider data methods does any work.
 */
package com.mellabex.arsdk.util

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.SystemClock
import ar.sdk.app.AppContainer
import ar.sdk.core.WarmupTask

class ARSDKWarmupContentProvider : ContentProvider() {
    /**
     * The check runs before super.attachInfo, so a manifest that keeps this exact authority fails
     * at startup instead of attaching. info!! throws if no ProviderInfo is passed.
     */
    override fun attachInfo(context: Context, info: ProviderInfo?) {
        if ("com.mellabex.arsdk.ARSDKInitProvider" == info!!.authority) {
            throw IllegalStateException("Incorrect provider authority in manifest. Make sure \"applicationId\" is set in your application\\'s build.gradle.")
        }
        super.attachInfo(context, info)
    }

    override fun onCreate(): Boolean {
        val context = context!!
        // The measured span covers only creating and starting the thread. WarmupTask runs
        // afterwards, off the main thread, so its own work is not part of startupTimeMs.
        val startTime = SystemClock.elapsedRealtime()

        // Run the warmup task on a background thread
        Thread(WarmupTask(context)).start()

        AppContainer.startupTimeMs = SystemClock.elapsedRealtime() - startTime
        return true
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // not used
        return 0
    }

    override fun getType(uri: Uri): String? {
        // not used
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // not used
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // not used
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        // not used
        return 0
    }
}
