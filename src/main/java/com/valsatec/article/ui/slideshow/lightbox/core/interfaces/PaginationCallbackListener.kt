package com.valsatec.article.ui.slideshow.lightbox.core.interfaces

import com.valsatec.article.ui.slideshow.utils.PaginationHelperCallType
import com.valsatec.article.ui.viewmodel.ArticleImage
import com.valsatec.article.ui.viewmodel.SlideViewModel

/** What the lightbox's pagination hands back: a page of slides, or a single image's detail. */
interface PaginationCallbackListener {
    fun onSlideItemsFetched(callType: PaginationHelperCallType, totalNumberOfItems: Int, map: MutableList<SlideViewModel.SlideItem>)

    fun onImageDetailFetched(contextData: ArticleImage)
}
