package com.yahoo.doubleplay.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The stream's shorts carousel: the list of its shorts. */
class ShortsCarouselBinding(private val rootView: View, val shortsList: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView
}
