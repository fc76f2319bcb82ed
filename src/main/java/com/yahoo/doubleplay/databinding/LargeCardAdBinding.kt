package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The large ad card's sponsored label and call-to-action button. */
class LargeCardAdBinding(private val rootView: View, val sponsoredAsset: View, val ctaButton: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
