package ai.zalvilix.wire.social.articlecomments

import ai.zalvilix.wire.common.session.UserSession

/**
 * Carries out what the user of [session] does with a comment; [userMessageCallback] shows the
 * outcome's message, a string resource.
 */
class CommentInteractionHandler(val session: UserSession, val userMessageCallback: (Int) -> Unit)
