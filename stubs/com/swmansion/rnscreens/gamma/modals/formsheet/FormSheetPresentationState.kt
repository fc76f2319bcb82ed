// Stand-in for react-native-screens' form sheet states (npm-only here, see README): the states
// that androidx.savedstate.f kind 21 tells apart.
package com.swmansion.rnscreens.gamma.modals.formsheet

enum class FormSheetPresentationState {
    PRESENTED,
    DISMISSING,
    DISMISSED,
}
