/*
 * Bundles a list of posts together with a single Cursor value.
 */
package landaZo.core.domain.model

data class PostsResponse(
    val posts: List<Post>,
    val cursor: Cursor
)
