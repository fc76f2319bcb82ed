package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.User

/** The signed-in user's profile, as the API's profile request answers it. */
class ProfileResponse(val user: User? = null)
