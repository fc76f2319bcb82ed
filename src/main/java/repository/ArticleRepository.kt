package repository

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.models.Article

/** The articles that [session] has seen. */
class ArticleRepository(private val session: UserSession) {
    fun getArticle(id: String): Article? = session.store.articles.entities[id]
}
