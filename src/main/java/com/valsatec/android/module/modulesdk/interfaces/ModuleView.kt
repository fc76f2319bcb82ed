package com.valsatec.android.module.modulesdk.interfaces

import android.view.View

/**
 * A module that shows itself in a host's layout.
 */
interface ModuleView {
    /** The view that the host adds to its layout. */
    val view: View
}
