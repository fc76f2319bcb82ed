package landaZo.core.domain.model

/** What the comment menu is built from: the comment, whether it is the user's own, and which actions it allows. */
data class CommentMenuData(
    val comment: Comment,
    val isCurrentUserComment: Boolean,
    val isShareable: Boolean,
    val isMuteable: Boolean,
)
