/*
 * Like and dislike rank actions, plain or toggle, each with its string value.
 */
package landaZo.core.domain.usecase

internal enum class RankOperation(val value: String) {
    RANK_LIKE("like"),
    RANK_LIKE_TOGGLE("toggle-like"),
    RANK_DISLIKE("dislike"),
    RANK_DISLIKE_TOGGLE("toggle-dislike")
}
