/*
 * Shows a bottom-sheet editor for writing a new comment on a subject or changing an existing one.
 * The arguments give the subject, its type, an optional comment id to edit and an optional quote.
 * onCreate fills textState from the stored comment or from a saved draft, and bodyText follows
 * textState. The saveDraft and submitComment extensions both read bodyText and draftKey.
 * isSubmitting is the flag submitComment raises while its request runs.
 */
package ai.zalvilix.wire.social.articlecomments.editor

import ai.zalvilix.wire.analytics.AnalyticsScreen
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import sheet.BottomSheetHost as BottomSheetHostFragment
import ai.zalvilix.wire.common.navigation.DraftKeyBuilder
import ai.zalvilix.wire.common.navigation.FragmentNavigationUtils
import ai.zalvilix.wire.common.session.SessionUtils
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.CommentSubjectType

import android.os.Bundle
import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import app.AppUtils as DisplayUtils

import kotlin.LazyThreadSafetyMode

import sheet.WireBottomSheetContainer

class CommentEditorFragment : WireComposeFragment(), AnalyticsScreen {

    internal val subjectId: String by argument("subjectId")
    /**
     * Read once, on first access, with no locking. requireArguments throws when the fragment has
     * no arguments, and the cast fails if subjectType is missing.
     */
    internal val subjectType: CommentSubjectType by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().getSerializable("subjectType") as CommentSubjectType
    }

    internal val editingCommentId: String? by argumentOrNull("editingCommentId")
    internal val quote: String? by argumentOrNull("quote")

    /**
     * Built from subjectId alone on each read, so a new comment and an edit on the same subject
     * share one draft entry.
     */
    internal val draftKey: String
        get() = DraftKeyBuilder.buildDraftKey(subjectId, Keys.DRAFT_KEY_SUFFIX)

    internal val isSubmitting = mutableStateOf(false)

    internal val textState = mutableStateOf(TextFieldValue(""))
    /**
     * Reads only the text of textState, so a change to the cursor or selection alone leaves
     * bodyText unchanged.
     */
    internal val bodyText by derivedStateOf { textState.value.text }

    override val screenName: String = "comment.editor"

    override fun onStart() {
        super.onStart()

        // The sheet peeks at the full screen height and skips its collapsed state.
        FragmentNavigationUtils.bottomSheetBehavior(this)?.apply {
            val screenHeight = DisplayUtils.screenHeight()

            peekHeight = screenHeight
            skipCollapsed = true
        }

        // Hide the host sheet's own compose view while the editor is shown
        FragmentNavigationUtils.navigationHolder(this)?.let { holder ->
            (holder.host as BottomSheetHostFragment).components?.let {
                (it.c_2 as ComposeView).visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val authManager = SessionUtils.getUserSession(this)
        val savedDraft = authManager.preferences().getString(draftKey, "")

        // Used only in edit mode. An id that is not in the store gives null, and the saved draft
        // is used instead.
        val commentFromStore = editingCommentId?.let { id ->
            val store = SessionUtils.getUserSession(this).api.getArticleComments()
            store.itemsById[id] as ArticleComment?
        }

        // A stored comment wins over any draft, with the cursor at the end: a body of "Nice" gives
        // TextRange(4). A blank draft, such as three spaces, leaves the field empty.
        if (commentFromStore != null) {
            textState.value = TextFieldValue(
                text = commentFromStore.body,
                selection = TextRange(commentFromStore.body.length)
            )
        } else if (!savedDraft.isNullOrBlank()) {
            textState.value = TextFieldValue(
                text = savedDraft,
                selection = TextRange(savedDraft.length)
            )
        }
    }

    private object Keys {
        val DRAFT_KEY_SUFFIX = "_new_quote_comment"
    }

    @Composable
    override fun Content() {

        WireBottomSheetContainer {
            EditorBody()
        }
    }

    override val analyticsProperties: Map<String, Any>?
        get() = null

    override val analyticsContext: List<Any>
        get() = emptyList()
}
