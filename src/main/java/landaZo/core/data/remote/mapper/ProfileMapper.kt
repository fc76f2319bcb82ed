package landaZo.core.data.remote.mapper

import landaZo.core.data.remote.model.ProfileRemote
import landaZo.core.domain.model.Profile

/** A profile as the service sends it, as the screens show it: comments and likes from its summary. */
internal fun ProfileRemote.map(): Profile = Profile(
    name = base.displayName,
    imageId = base.imageId,
    postsCount = summary.totalComments,
    likesCount = summary.totalLikesReceived,
    score = base.score,
    followed = base.followed,
    registered = base.registered,
    private = base.privateProfile,
    online = base.isOnline,
)
