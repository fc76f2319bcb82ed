package ai.zalvilix.wire.models.responses

/** The user's timeline feed tab preferences, as the session keeps them on the device. */
class TabPreferencesResponse
