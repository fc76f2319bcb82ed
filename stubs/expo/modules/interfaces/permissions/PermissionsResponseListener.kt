// Stand-in for Expo's permissions response listener (expo-modules-core, npm-only here): gets
// whether each asked permission was granted.
package expo.modules.interfaces.permissions

fun interface PermissionsResponseListener {
    fun onResult(result: Map<String, Boolean>)
}
