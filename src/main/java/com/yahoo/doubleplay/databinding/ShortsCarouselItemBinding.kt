package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** A short of the shorts carousel: its headline and preview image. */
class ShortsCarouselItemBinding(private val rootView: View, val headerText: TextView, val shortsPreviewImage: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView
}
