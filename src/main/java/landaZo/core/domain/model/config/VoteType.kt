package landaZo.core.domain.model.config

/** How a conversation's rows show votes: like and dislike, up and down, a heart, or recommend. */
enum class VoteType {
    LIKE,
    UPDOWN,
    HEART,
    RECOMMEND
}
