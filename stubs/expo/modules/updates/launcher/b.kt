// Stand-in for expo-updates' launcher callback (npm-only library, under its shrunk name): told
// when a launch has succeeded or failed.
package expo.modules.updates.launcher

interface b {
    fun onFailure(error: Exception)

    fun onSuccess()
}
