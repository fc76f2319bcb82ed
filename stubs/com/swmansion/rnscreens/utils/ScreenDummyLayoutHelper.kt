// Stand-in for react-native-screens' ScreenDummyLayoutHelper (npm-only): its companion, under the
// shrunk name `d`, is the static `j` that the app reads; the helper's layout work serves
// JavaScript screens, which do not run here.
package com.swmansion.rnscreens.utils

class d

class ScreenDummyLayoutHelper {
    companion object {
        @JvmField
        val j = d()
    }
}
