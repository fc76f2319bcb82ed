// Stand-in for React Native's key iterator of a readable map (react-android's native runtime does
// not load here): walks a map's keys one at a time.
package com.facebook.react.bridge

interface ReadableMapKeySetIterator {
    fun hasNextKey(): Boolean

    fun nextKey(): String
}
