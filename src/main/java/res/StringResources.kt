/*
 * Exposes two string resource ids for comment-vote errors as fields that Java reads directly.
 */
package res

import com.yahoo.mobile.client.android.yahoo.R

/** The comment vote's messages. */
object StringResources {
    /**
     * Each field holds the same int id as its R constant.
     */
    @JvmField val article_comments_action_error_downvote_limit_reached = R.string.article_comments_action_error_downvote_limit_reached
    @JvmField val article_comments_action_error_downvote_not_enough_rep = R.string.article_comments_action_error_downvote_not_enough_rep
}
