// Stand-in for the Datadog React Native SDK's logs configuration (npm-only here, see README), under
// its shrunk name: whether logs are bundled with RUM ([a_6]) and with traces ([b]), which
// androidx.savedstate.f kind 9 hands to the logger it builds.
package com.datadog.reactnative

class c(@JvmField val a_6: Boolean, @JvmField val b: Boolean)
