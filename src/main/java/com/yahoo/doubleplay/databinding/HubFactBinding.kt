package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The hub fact row's call to action. */
class HubFactBinding(private val rootView: View, val ctaText: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
