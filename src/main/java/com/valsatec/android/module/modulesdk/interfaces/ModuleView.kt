package com.valsatec.android.module.modulesdk.interfaces

import android.view.View

/**
 * A module that shows itself in a host's layout.
 */
interface ModuleView {
    /** The view that the host adds to its layout. */
    val view: View

    /** The host shows the whole module now. */
    fun onFullyVisible() {}

    /** The host's room for the module changed. */
    fun onLayoutChanged() {}
}
