/*
 * Lists the three kinds that a Post's type field can take.
 */
package landaZo.core.domain.model

enum class PostType {
    COMMENT,
    REPLY,
    UNKNOWN
}
