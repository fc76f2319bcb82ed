// Stand-in for React Native's text update event (npm-only here; no engine is rebuilt, see README),
// under its shrunk name: androidx.savedstate.f kind 13 makes it from a text update ([a]).
package com.facebook.react.uimanager.events

class o(@JvmField val a: q)
