// Stand-in for react-native-screens' bottom sheet delegate (npm-only here, see README), under its
// shrunk name: androidx.savedstate.f kind 20 builds the sheet's callback from it.
package com.swmansion.rnscreens

class o
