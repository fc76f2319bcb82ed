/*
 * Keeps the state of a suspended ArticleCommentsForArticleListData.fetch call: label marks where
 * to resume and result holds the resumed value. invokeSuspend saves the result, sets label's sign
 * bit, then calls fetch again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.zalvilix.wire.social.articlecomments

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ArticleCommentsForArticleListDataFetchContinuation(
        private val owner: ArticleCommentsForArticleListData,
        completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the call as a resumption before re-entering fetch.
        label = label or Int.MIN_VALUE
        return owner.fetch(null, this)
    }
}
