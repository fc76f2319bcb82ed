package com.yahoo.ynews.nativeauth

/** The legacy refresh token was refused (`invalid_grant`): the migration ends for good. */
object TokenRejected
