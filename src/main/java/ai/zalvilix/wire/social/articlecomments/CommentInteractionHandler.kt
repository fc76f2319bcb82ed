package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.common.api.ApiError
import ai.zalvilix.wire.common.session.UserSession
import nav.FragmentNavController

/**
 * Carries out what the user of [session] does with a comment; [userMessageCallback] shows the
 * outcome's message, a string resource.
 */
class CommentInteractionHandler(val session: UserSession, val userMessageCallback: (Int) -> Unit) {
    /** The host's stack, where an action that needs the user signed in opens the sign-in. */
    lateinit var router: FragmentNavController

    /** Told why a request failed. */
    var errorCallback: (ApiError) -> Unit = {}
}
