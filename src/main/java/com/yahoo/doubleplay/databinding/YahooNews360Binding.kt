package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The news 360 card: its root is the tap target. */
class YahooNews360Binding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
