package landaZo.core.domain.model

/**
 * A comment's votes, and the current user's own (see LikeState).
 */
data class Rank(
    var rankedByCurrentUser: Int,
    var ranksDown: Int,
    var ranksUp: Int
)
