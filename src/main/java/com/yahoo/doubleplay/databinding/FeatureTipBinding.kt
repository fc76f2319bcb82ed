package com.yahoo.doubleplay.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/** A feature tip card: its icon, title, body and its two buttons. */
class FeatureTipBinding(
    private val rootView: CardView,
    val icon: ImageView,
    val title: TextView,
    val body: TextView,
    val positiveButton: TextView,
    val negativeButton: TextView
) : ViewBinding {
    override fun getRoot(): CardView = rootView
}
