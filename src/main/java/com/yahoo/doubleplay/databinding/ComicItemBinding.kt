package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** A comic's logo in the comics strip's row. */
class ComicItemBinding(private val rootView: View, val image: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView
}
