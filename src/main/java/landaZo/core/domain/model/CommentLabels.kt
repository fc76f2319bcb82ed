/*
 * A comment's label section and label ids, either possibly null.
 */
package landaZo.core.domain.model

data class CommentLabels(
    val section: String?,
    val ids: List<String>?
)
