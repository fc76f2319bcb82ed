// Stand-in for react-native-screens' stack header config (npm-only here, see README), under its
// shrunk name: [x] is the header's view, whose context is the React context that
// androidx.savedstate.f kind 22 takes the activity from for a back press.
package com.swmansion.rnscreens.gamma.stack.header

import android.view.View

class k(@JvmField val x: View)
