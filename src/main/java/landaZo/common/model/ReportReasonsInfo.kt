/*
 * Immutable pair of a message id and its parent id, compared by value.
 */
package landaZo.common.model

data class ReportReasonsInfo(
    val messageId: String,
    val parentId: String
)
