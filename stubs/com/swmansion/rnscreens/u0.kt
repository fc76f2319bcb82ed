// Stand-in for react-native-screens' search bar (npm-only here), under its shrunk name: closing
// the search ([j]) tells the listener that the host set, as the library would tell JavaScript.
package com.swmansion.rnscreens

open class u0 {
    var onClose: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun j(searchBar: u0) {
            searchBar.onClose?.invoke()
        }
    }
}
