/*
 * Abstracts suspending article lookups by paged id, plain id or UUID, and is Parcelable so a
 * provider can be passed between Android components.
 */
package com.valsatec.article.ui.interfaces

import android.os.Parcelable
import articledata.ArticlePage
import articledata.ArticleResult

interface IArticleContentProvider: Parcelable {
  suspend fun getArticlePage(id: String, pageIdx: Int, pageSize: Int): ArticlePage

  suspend fun getArticleById(id: String): ArticleResult

  suspend fun getArticleByUUID(uuid: String): ArticleResult
}
