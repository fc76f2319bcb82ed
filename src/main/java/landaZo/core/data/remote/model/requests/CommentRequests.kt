package landaZo.core.data.remote.model.requests

/** The body of the create-comment call. */
class CreateCommentRequest

/** The body of the edit-comment call. */
class EditCommentRequest

/** The body of the rank-comment call. */
class RankCommentRequest

/** The body of the typing call: the user is writing a comment in the post. */
class TypingCommentRequest

/** The body of the media upload signing call. */
class CloudinaryLoginRequest
