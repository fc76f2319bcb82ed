package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** The trending post row: its root is the tap target, beside the provider's logo. */
class TrendingPostBinding(private val rootView: View, val providerLogo: ImageView) : ViewBinding {
    override fun getRoot(): View = rootView
}
