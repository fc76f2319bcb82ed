package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** The grid post card: the provider's logo, and the logo shown over a missing thumbnail. */
class SmallCardGridPostBinding(private val rootView: View, val providerLogo: ImageView, val thumbnailLogo: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView
}
