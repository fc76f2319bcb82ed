// Stand-in for React Native's feature-flag provider interface, under its shrunk name; only the
// flag the code reads.
package com.facebook.react.internal.featureflags

interface b {
    fun useNestedScrollViewAndroid(): Boolean
}
