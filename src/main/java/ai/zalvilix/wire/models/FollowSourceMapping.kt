package ai.zalvilix.wire.models

import enums.FollowSource
import enums.ParticipantTypeId

/** Where a follow came from (the list whose users it started from), sent with the follow request's body. */
class FollowSourceMapping(val participantType: ParticipantTypeId? = null, val followSource: FollowSource? = null) {
    constructor(followSource: FollowSource) : this(null, followSource)
}
