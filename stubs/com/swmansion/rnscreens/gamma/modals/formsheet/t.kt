// Stand-in for react-native-screens' form sheet fragment (npm-only here, see README), under its
// shrunk name: its state [e], its dismiss callback [d], whether a dismiss is pending [f], and [a],
// which closes the sheet. No JavaScript runs here, so nothing presents one.
package com.swmansion.rnscreens.gamma.modals.formsheet

class t(@JvmField val d: () -> Unit) {
    @JvmField var e: FormSheetPresentationState = FormSheetPresentationState.PRESENTED

    @JvmField var f: Boolean = false

    fun a() {
        e = FormSheetPresentationState.DISMISSED
    }
}
