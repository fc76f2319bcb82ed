package landaZo.core.domain.model

/**
 * One item of a user's activity on the profile screen: a comment or a reply, with the article it
 * was written on.
 */
interface Post {
    val type: PostType
    val time: Double
    val comment: String
    val articleDescription: String?
    val articleImageUrl: String?
}
