package com.quatador.mobile.privacy

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

internal class WindowInsetsPaddingListener : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Pads the view by the insets of the type mask, display cutout included
        val padding = insets.getInsets(647)
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        // The insets are consumed, so child views receive none.
        return WindowInsetsCompat.CONSUMED
    }
}
