// Stand-in for react-native-screens' search view (npm-only here): a SearchView whose close can be
// overridden, and which takes over the back press while it is open.
package com.swmansion.rnscreens

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView

/** The back-press callback of a search view, with whether it is registered now. */
class FragmentBackPressOverrider(val onBackPressedCallback: OnBackPressedCallback) {
    var isCallbackAdded = false
}

open class CustomSearchView(context: Context) : SearchView(context) {
    /** Called in place of the view's own close handling when set. */
    var overrideOnCloseListener: SearchView.OnCloseListener? = null

    /** A back press while the search is open closes it. */
    val backPressOverrider = FragmentBackPressOverrider(object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isIconified = true
        }
    })
}
