// Stand-in for react-native-webview's Chrome client (npm-only here): the pending WebView
// permission state that the app's permission result listener answers, and its request.
package com.reactnativecommunity.webview

import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

open class RNCWebChromeClient(
    private val activity: PermissionAwareActivity?,
    private val resultListener: PermissionListener?
) : WebChromeClient() {
    /** The WebView's request being answered, with the resources granted so far. */
    var permissionRequest: PermissionRequest? = null
    var grantedPermissions: MutableList<String>? = null
    /** A location request waiting for its answer. */
    var geolocationPermissionCallback: GeolocationPermissions.Callback? = null
    var geolocationPermissionOrigin: String? = null
    /** True while the activity shows a permission request. */
    var permissionsRequestShown = false
    /** Permissions that wait for the shown request to finish. */
    val pendingPermissions: MutableList<String> = ArrayList()

    /** Asks the activity for [permissions] unless a request is shown; then they wait in [pendingPermissions]. */
    @Synchronized
    fun requestPermissions(permissions: List<String>) {
        val asked = permissions.toTypedArray()
        if (permissionsRequestShown) {
            asked.filterNot { it in pendingPermissions }.forEach { pendingPermissions.add(it) }
            return
        }
        pendingPermissions.removeAll(asked.toSet())
        if (activity == null) return
        permissionsRequestShown = true
        activity.requestPermissions(asked, REQUEST_CODE, resultListener)
    }

    companion object {
        const val REQUEST_CODE = 3
    }
}
