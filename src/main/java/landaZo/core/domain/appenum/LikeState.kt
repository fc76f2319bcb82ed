package landaZo.core.domain.appenum

/** The current user's vote on a comment, as the service writes it in the rank. */
enum class LikeState(val state: Int) {
    NONE(0),
    LIKE(1),
    DISLIKE(-1)
}
