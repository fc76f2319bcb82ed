package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** A publisher's card: its header, follow action and post card. */
class PublisherLargeCardBinding(private val rootView: View, val headerBackground: View, val followAction: View, val cardPost: CardPostBinding) : ViewBinding {
    override fun getRoot(): View = rootView
}
