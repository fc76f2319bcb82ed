package ai.zalvilix.wire.models.responses

/** The signed-in user's profile, as the API's profile request answers it. */
class ProfileResponse
