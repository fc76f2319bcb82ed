// Stand-in for expo-modules-core's activity result store (npm-only, see README) under its shrunk
// name: the preferences ([a]) where a launched intent's bundle waits, which LazyFactoryFunction
// kind 16 reads back once.
package expo.modules.kotlin.activityresult

import android.content.SharedPreferences

class j(@JvmField val a: SharedPreferences)
