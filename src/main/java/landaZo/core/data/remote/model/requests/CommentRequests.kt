package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/** The body of the create-comment call. */
class CreateCommentRequest

/** The body of the edit-comment call. */
class EditCommentRequest

/** The body of the rank-comment call. */
class RankCommentRequest

/** The body of the typing call: the user is writing a comment in the post. */
class TypingCommentRequest

/** The body of the media upload signing call: the upload's parameters as they are signed. */
class CloudinaryLoginRequest(@SerializedName("params_to_sign") val paramsToSign: String)
