package com.yahoo.doubleplay.databinding

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** A profile section's state row: a frame that holds the state's view. */
class ItemStateBinding(private val rootView: ViewGroup) : ViewBinding {
    override fun getRoot(): ViewGroup = rootView
}
