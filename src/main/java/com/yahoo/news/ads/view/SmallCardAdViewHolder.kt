package com.yahoo.news.ads.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.news.ads.model.AdItem
import com.yahoo.news.common.viewmodel.StreamPosition

/** A news stream's small ad card, whose taps go to [adClickHandler]. */
class SmallCardAdViewHolder(itemView: View, val adClickHandler: AdClickHandler) : RecyclerView.ViewHolder(itemView) {
    /** Takes the taps on an ad card: the card, its dismiss icon and its info icon. */
    interface AdClickHandler {
        fun handleClick(context: Context, adItem: AdItem, streamPosition: StreamPosition, productSection: String)

        fun dismiss(adItem: AdItem)

        fun handleInfoClick(adItem: AdItem, streamPosition: StreamPosition, productSection: String)
    }
}
