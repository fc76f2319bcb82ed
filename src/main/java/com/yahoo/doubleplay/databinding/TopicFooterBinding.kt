package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** The topic footer row: its root is the tap target. */
class TopicFooterBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
