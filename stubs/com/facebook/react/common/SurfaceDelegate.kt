// Stand-in for React Native's surface delegate (react-android's native runtime does not load
// here): shows and hides a surface, such as the LogBox dialog, around a React root view.
package com.facebook.react.common

interface SurfaceDelegate {
    fun createContentView(appKey: String)

    fun isContentViewReady(): Boolean

    fun destroyContentView()

    fun show()

    fun hide()
}
