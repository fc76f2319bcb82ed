// Stand-in for an expo-modules-core result listener (npm-only library, under its shrunk name): it
// is handed the result as a Bundle (exoplayer2.audio.d resolves its promise with it).
package expo.modules.core

import android.os.Bundle

fun interface c {
    fun k(bundle: Bundle)
}
