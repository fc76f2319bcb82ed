// Stand-in for expo-updates' React Native host handler (npm-only): it holds the context that the
// start hands to the updates controller.
package expo.modules.updates

import android.content.Context

class e0(@JvmField val a: Context)
