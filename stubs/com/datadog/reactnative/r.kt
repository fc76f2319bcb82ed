// Stand-in for the Datadog React Native SDK's trace module (npm-only here, see README), under its
// shrunk name: [a] provides the tracer that androidx.savedstate.f kind 11 creates on first use.
package com.datadog.reactnative

class r(@JvmField val a: () -> Any?)
