// Stand-in for react-native-webview's module (npm-only library): a is its
// context and b the file download that waits for the storage permission; b(message) hands that
// download to the system download manager and tells the user with the message.
package com.reactnativecommunity.webview

import android.app.DownloadManager
import android.content.Context
import android.widget.Toast

class RNCWebViewModuleImpl(@JvmField val a: Context) {
    @JvmField
    var b: DownloadManager.Request? = null

    fun b(downloadingMessage: String?) {
        val downloadManager = a.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(b)
        Toast.makeText(a, downloadingMessage, Toast.LENGTH_LONG).show()
    }
}
