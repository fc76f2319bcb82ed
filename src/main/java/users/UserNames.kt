package users

import ai.zalvilix.wire.models.User
import profile.displayName as profileName

/** The name the user goes by: their name, else their username, else their id. */
fun User.displayName(): String = profileName()
