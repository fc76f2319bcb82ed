package com.yahoo.android.comments.internal.manager

import landaZo.core.utils.OkClickListener

/**
 * The session listener can be replaced at runtime; accessToken is null while no token is
 * available.
 */
internal interface SessionHolder {
    var session: OkClickListener?
    val accessToken: String?
}
