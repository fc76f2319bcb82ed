package landaZo.core.data.remote.model.responses

/** What the media upload signing call answers. */
class CloudinaryLoginResponse

/** What the rank-comment call answers. */
class RankCommentResponse

/** What the share-link call answers. */
class ShareLinkResponse
