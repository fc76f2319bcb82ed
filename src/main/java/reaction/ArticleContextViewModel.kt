/*
 * Builds the two-entry context menu for one article, looked up by the id in the route that the
 * sheet's saved state carries. Construction decodes the route and reads the article's URL from the
 * current session's store once. Both entries are enabled only when that URL exists. Copy puts the
 * URL on the clipboard, and share opens the system chooser for a plain-text send.
 */
package reaction

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.navigation.NewsBottomSheetDialogFragment
import ai.zalvilix.wire.feed.sheet.ArticleContextSheetWithReactionRoute
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import app.AppProvider
import ai.zalvilix.wire.application.AppComponent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

/** The context menu of the article that the sheet's route names: copy its link, share it (both only when it has one). */
class ArticleContextViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {
    /**
     * The sheet must be opened with its route in the saved state, or the `!!` throws during
     * construction.
     */
    private val route = Json.decodeFromString<ArticleContextSheetWithReactionRoute>(savedStateHandle[NewsBottomSheetDialogFragment.ROUTE]!!)
    /**
     * A missing article or a missing URL gives null here, which disables both entries.
     */
    private val url = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        .store.articles.entities[route.articleId]?.url

    /**
     * The list is fixed for the view model's life, because nothing here emits a new one.
     */
    val menuHakos: StateFlow<List<MenuHako>> = MutableStateFlow(
        listOf(
            MenuHako(R.drawable.ic_invite_copy, application.getString(R.string.copy_link), ::copyLink, url != null),
            MenuHako(R.drawable.icn_share_other, application.getString(R.string.article_menu_share), ::share, url != null),
        )
    )

    private fun copyLink() {
        // Checks the link again, so a call while there is none does nothing.
        val link = url ?: return
        val clipboard = getApplication<Application>().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(link, link))
    }

    private fun share() {
        val link = url ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        // FLAG_ACTIVITY_NEW_TASK is required because the chooser starts from the application
        // context, not an activity.
        getApplication<Application>().startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
