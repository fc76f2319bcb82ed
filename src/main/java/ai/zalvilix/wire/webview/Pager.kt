package ai.zalvilix.wire.webview

import ai.zalvilix.wire.common.session.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import session.findOrCreate

/** The session's pager of shared links: the id of the link on screen, which a page's script may copy. */
class Pager {
    val linkIdFlow = MutableStateFlow<String?>(null)

    companion object {
        fun getInstance(session: UserSession): Pager = session.findOrCreate()
    }
}

/** The session's reactions to articles. */
class Reacter {
    companion object {
        fun getInstance(session: UserSession): Reacter = session.findOrCreate()
    }
}

/** The session's prompts over article pages. */
class WebViewPromptManager
