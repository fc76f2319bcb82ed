// Stand-in for React Native's PointerEvents (react-android does not run here): how a view and its
// children take touches.
package com.facebook.react.uimanager

enum class PointerEvents { NONE, BOX_NONE, BOX_ONLY, AUTO }
