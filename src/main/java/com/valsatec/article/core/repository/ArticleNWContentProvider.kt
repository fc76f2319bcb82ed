/*
 * Supplies article data by passing each lookup to ArticleRepository. It is Parcelable so the
 * provider can travel in Android Intents or Bundles. The parcel carries no state, so unparcelling
 * just builds a fresh instance.
 */
package com.valsatec.article.core.repository

import android.os.Parcel
import android.os.Parcelable
import articledata.ArticlePage
import articledata.ArticleResult
import com.valsatec.article.ui.interfaces.IArticleContentProvider

class ArticleNWContentProvider : IArticleContentProvider {

    override suspend fun getArticleByUUID(uuid: String): ArticleResult {
        // Wraps the UUID in a one-element list and takes the first result; first() throws
        // NoSuchElementException if the repository returns an empty list.
        return ArticleRepository.getArticles(listOf(uuid)).first()
    }

    override suspend fun getArticlePage(id: String, pageIdx: Int, pageSize: Int): ArticlePage {
        return ArticleRepository.getArticlePage(id, pageIdx, pageSize)
    }

    override suspend fun getArticleById(id: String): ArticleResult {
        return ArticleRepository.getArticle(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes a single int that createFromParcel reads and discards, so writing and reading
        // consume the same number of bytes.
        out.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ArticleNWContentProvider> {
        override fun createFromParcel(parcel: Parcel): ArticleNWContentProvider {
            val markupRewriter = ArticleNWContentProvider()
            parcel.readInt()
            return markupRewriter
        }

        override fun newArray(size: Int): Array<ArticleNWContentProvider?> {
            return arrayOfNulls(size)
        }
    }

}
