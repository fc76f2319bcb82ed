// Stand-in for React Native's permission-aware activity (npm-only here): an activity that asks
// for runtime permissions and answers the given listener.
package com.facebook.react.modules.core

interface PermissionAwareActivity {
    fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener?)
}
