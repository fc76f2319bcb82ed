package com.google.android.material.bottomnavigation

import com.google.android.material.navigation.NavigationBarView

/**
 * The navigation bar whose menu callback fresco's dispatch class (`wrapper.a`) is,
 * under this shrunk name: [e] is the listener told of a selected item (a selection it does not
 * take is not made).
 */
open class e {
    @JvmField
    var e: NavigationBarView.OnItemSelectedListener? = null
}
