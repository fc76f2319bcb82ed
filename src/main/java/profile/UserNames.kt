package profile

import ai.zalvilix.wire.models.User

/** The name the user goes by: their name, else their username, else their id. */
fun User.displayName(): String = name ?: username ?: id
