package com.quatador.mobile.privacy

import android.view.View
import androidx.core.view.q2

internal class WindowInsetsPaddingListener : androidx.core.view.a0 {
    override fun g(view: View, insets: q2): q2 {
        // Pads the view by the insets of the type mask, display cutout included
        val padding = insets.a.i(647)
        view.setPadding(padding.a, padding.b_4, padding.c, padding.d_2)
        // The insets are consumed, so child views receive none.
        return q2.b
    }
}
