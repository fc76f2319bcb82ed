package com.valsatec.article.ui.interfaces

import android.content.Context
import android.os.Bundle
import com.valsatec.article.ui.viewmodel.ArticleRequestParams
import com.valsatec.article.ui.viewmodel.ArticleState
import com.valsatec.article.ui.viewmodel.SlideViewModel

/** What the host app gives the article SDK: articles and a slideshow's slides, by uuid. */
interface ArticleHostListener {
    /** The article of the uuid, or its error. */
    suspend fun getArticleByUUID(uuid: String, bundle: Bundle?): ArticleState

    /** Up to [limit] slides of the article's slideshow from [offset] on, with the slideshow's size. */
    suspend fun getSlideItems(uuid: String, offset: Int, limit: Int): SlideViewModel?

    /**
     * A related story tapped in the X-Ray panel: its index in the panel's related stories, which
     * are given by uuid.
     */
    fun onEntitySelected(index: Int, uuids: List<String>, context: Context, trackingParams: Map<String, String>) {}

    /**
     * A link tapped in the X-Ray panel, for the article of [params]; true when the host app opened
     * it. Unhandled by default.
     */
    fun fetchContent(request: String, params: ArticleRequestParams, context: Context, trackingParams: Map<String, String>): Boolean = false

    /** The host app's own handling of a link the panel's fetch left unhandled; true when handled. */
    fun loadFallback(params: ArticleRequestParams, context: Context, trackingParams: Map<String, String>): Boolean = false
}
