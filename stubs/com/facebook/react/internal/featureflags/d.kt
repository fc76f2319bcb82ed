// Stand-in for React Native's experimental feature-flag set, under its shrunk name; it keeps the
// nested scroll view off like the other sets.
package com.facebook.react.internal.featureflags

class d(@JvmField val kind: Int) : b {
    override fun useNestedScrollViewAndroid() = false
}
