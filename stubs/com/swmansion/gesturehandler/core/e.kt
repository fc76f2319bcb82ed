// Stand-in for react-native-gesture-handler's gesture handler (npm-only here, see README), under its
// shrunk names: [e] is a handler with its state ([e.f_2]) and whether it waits for another
// handler ([e.G]); [g.m] is the handlers' shared companion.
package com.swmansion.gesturehandler.core

open class e {
    @JvmField var f_2: Int = 0

    @JvmField var G: Boolean = false
}

class g private constructor() {
    companion object {
        @JvmField val m = g()
    }
}
