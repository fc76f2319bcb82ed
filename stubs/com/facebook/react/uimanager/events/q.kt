// Stand-in for React Native's text update (npm-only here; no engine is rebuilt, see README), under
// its shrunk name: the type that androidx.savedstate.f kind 13 makes its event from. No member is called.
package com.facebook.react.uimanager.events

class q
