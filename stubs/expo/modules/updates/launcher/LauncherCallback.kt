// Stand-in for expo-updates' launcher callback (npm-only library): told
// when a launch has succeeded or failed.
package expo.modules.updates.launcher

interface LauncherCallback {
    fun onFailure(error: Exception)

    fun onSuccess()
}
