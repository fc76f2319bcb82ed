/*
 * Stores the current body under draftKey, or deletes that entry once the body is empty, so that
 * onCreate can restore it later.
 */
package ai.zalvilix.wire.social.articlecomments.editor

import ai.zalvilix.wire.common.session.SessionUtils

internal fun CommentEditorFragment.saveDraft() {
    if (bodyText.isNotEmpty()) {
        SessionUtils.getUserSession(this).preferences().edit()
            .putString(draftKey, bodyText)
            .apply()
    } else {
        SessionUtils.getUserSession(this).preferences().edit()
            .remove(draftKey)
            .apply()
    }
}
