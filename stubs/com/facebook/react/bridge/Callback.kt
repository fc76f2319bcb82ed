// Stand-in for React Native's Callback (react-android's native runtime does not load here): a
// JavaScript callback that a native module calls once with its result values.
package com.facebook.react.bridge

fun interface Callback {
    fun invoke(vararg args: Any?)
}
