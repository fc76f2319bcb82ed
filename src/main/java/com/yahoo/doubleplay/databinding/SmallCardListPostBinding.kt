/*
 * Holds the list post card's views as fields the caller passes in: title, thumbnail with its
 * container, play icon and photo count, provider logo and name, timestamp, comment count, and the
 * summary and audio icons. Nothing here looks them up.
 */
package com.yahoo.doubleplay.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/** The list post card's views. */
class SmallCardListPostBinding(
    private val rootView: View,
    val title: TextView,
    val thumbnailContainer: CardView,
    val thumbnail: ImageView,
    val playIcon: ImageView,
    val photoSetCount: TextView,
    val providerLogo: ImageView,
    val providerName: TextView,
    val timestamp: TextView,
    val summaryIcon: View,
    val commentCount: TextView,
    val audioIcon: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
