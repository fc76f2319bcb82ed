package com.valsatec.article.ui.slideshow.carousel

import androidx.recyclerview.widget.RecyclerView

/** Keeps a carousel's dots in step with its adapter: any change of the items redraws them if their count changed. */
internal class AdapterObserver(private val indicator: ArticleUiSdkCarouselIndicator) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() = indicator.refreshIfChanged()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = indicator.refreshIfChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = indicator.refreshIfChanged()
}
