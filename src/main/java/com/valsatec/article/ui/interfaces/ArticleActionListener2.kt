package com.valsatec.article.ui.interfaces

import android.os.Bundle
import com.valsatec.article.ui.viewmodel.ArticleState
import com.valsatec.article.ui.viewmodel.SlideViewModel

/** What the host app gives the article SDK: articles and a slideshow's slides, by uuid. */
interface ArticleActionListener2 {
    /** The article of the uuid, or its error. */
    suspend fun getArticleByUUID(uuid: String, bundle: Bundle?): ArticleState

    /** Up to [limit] slides of the article's slideshow from [offset] on, with the slideshow's size. */
    suspend fun getSlideItems(uuid: String, offset: Int, limit: Int): SlideViewModel?
}
