package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** A topic's section header row: the row opens the topic, its follow action follows it. */
class TopicHeaderBinding(private val rootView: View, val followAction: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
