// Stand-in for react-native-screens' bottom sheet callback (npm-only here, see README), under its
// shrunk name: made from the sheet delegate [a] by androidx.savedstate.f kind 20.
package com.swmansion.rnscreens.bottomsheet

import com.swmansion.rnscreens.o

class e(@JvmField val a: o)
