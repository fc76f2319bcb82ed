package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The in-stream card: its root is the tap target. */
class InStreamCardBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
