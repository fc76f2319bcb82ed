// Stand-in for React Native's permission result listener (npm-only here): the one call that
// its implementers override.
package com.facebook.react.modules.core

fun interface PermissionListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
