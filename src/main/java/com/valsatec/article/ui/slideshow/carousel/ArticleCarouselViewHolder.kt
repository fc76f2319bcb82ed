package com.valsatec.article.ui.slideshow.carousel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A carousel image's view holder. Its [host] is the carousel that shows it: the context and the
 * holder of the carousel's arguments (article, slide index, tracking params, request), which a tap
 * on the image hands on to the lightbox.
 */
internal class ArticleCarouselViewHolder(itemView: View, val host: Host) : RecyclerView.ViewHolder(itemView) {
    class Host(val context: Context, val holder: Arguments)
    class Arguments(val args: Bundle)
}
