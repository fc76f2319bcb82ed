// Stand-in for React Native's default native-library loader, under the shrunk name the start
// uses: the new-architecture defaults library is native code, so there is nothing to load here.
package com.facebook.react.defaults

object c {
    @JvmStatic
    fun y() {}
}
