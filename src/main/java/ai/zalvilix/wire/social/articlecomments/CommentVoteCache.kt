package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.api.CacheEntryValue
import ai.zalvilix.wire.common.session.cache.CacheTransaction
import ai.zalvilix.wire.common.session.cache.ModelStore
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.ArticleCommentVoteDirection

/** Gives the cached comment [id] the user's vote of [entry] at once; a comment that is not cached is left alone. */
internal fun ModelStore<ArticleComment>.startTransaction(
    id: String,
    entry: CacheEntryValue<ArticleCommentVoteDirection?>,
    rollback: CacheEntryValue<ArticleCommentVoteDirection?>,
) = CacheTransaction(entry, rollback) { vote -> items[id]?.let { items[id] = ArticleComment(it.id, it.body, vote) } }
