/*
 * The kinds of part that a comment's Content can hold.
 */
package landaZo.core.domain.appenum

enum class ContentType {
    TEXT,
    IMAGE,
    ANIMATION,
    PREVIEW_LINK,
    USER_MENTION
}
