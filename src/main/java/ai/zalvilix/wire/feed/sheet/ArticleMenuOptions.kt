/*
 * Enumerates the actions an article menu can offer, one constant each.
 */
package ai.zalvilix.wire.feed.sheet

internal enum class ArticleMenuOptions {
    ADMIN,
    COPY_LINK,
    DISLIKE,
    HIDE_PUBLISHER,
    MARK_AS_CLICKBAIT,
    READ_LATER,
    REPORT,
    GO_TO_PUBLISHER,
    SHARE,
    SHARE_WITH_IMAGE
}
