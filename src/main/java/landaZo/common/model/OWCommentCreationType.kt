/*
 * Sealed choice among editing a comment, replying to one, or posting a new one.
 */
package landaZo.common.model

sealed class OWCommentCreationType {

    data class Edit(
        val info: EditCommentInfo
    ) : OWCommentCreationType()

    data class ReplyTo(
        val info: ReplyCommentInfo
    ) : OWCommentCreationType()

    /**
     * Carries no data, so a single shared instance serves.
     */
    data object Comment : OWCommentCreationType()
}
