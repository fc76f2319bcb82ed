package landaZo.core.domain.viewmodels

import landaZo.core.domain.model.Comment
import landaZo.core.view.subscriberbadge.OWUserSubscriberBadgeViewModel

/** A conversation row's comment, with the subscriber badge of its writer. */
internal class CommentViewModel(comment: Comment) {
    private val outputs = Outputs(comment, OWUserSubscriberBadgeViewModel(comment.commentUser))

    fun outputs(): Outputs = outputs

    class Outputs(val comment: Comment, val subscriberBadgeViewModel: OWUserSubscriberBadgeViewModel)
}
