/*
 * Shows a bottom sheet for rating a highlight, reading `highlightId` and `rating` from the
 * fragment arguments. `fetchHighlight` returns early when a rating is given or the session store
 * already holds the highlight. Otherwise it requests the highlight from the server, stores the
 * response, and returns the awaited result. The header title depends on whether a rating was
 * passed in. The sheet reports itself under a fixed screen name, with no parameters and no pages.
 */
package ai.zalvilix.wire.highlights

import androidx.compose.material.Scaffold

import X.ScreenLogger

import ai.zalvilix.wire.R
import ai.zalvilix.wire.common.api.EmptyError
import ai.zalvilix.wire.common.fragment.WireComposeFragment
import ai.zalvilix.wire.models.responses.ArticleHighlightsResponse

import androidx.compose.runtime.Composable

import k.HttpMethod
import k.await
import k.newRequest

import N8.bottomSheetBehavior
import N8.sheetHeader

import x.userSession

class RateHighlightBottomSheet : WireComposeFragment(), ScreenLogger {
  override val analyticsScreenName: String = "view_highlights_bottom_sheet"
  /**
   * Each value is read from the arguments once and is null when the arguments or the key are
   * absent.
   */
  val highlightId: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("highlightId") }
  val rating: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("rating") }

  // Resolves once the highlight is known locally or has been fetched
  suspend fun fetchHighlight(): Any? {
    if (rating != null) {
      return true
    }
    val highlights = userSession(this).store.getHighlights()
    if (highlights.byId.containsKey(highlightId)) {
      return true
    }
    val session = userSession(this)
    // Reaching this point without a `highlightId` throws, so callers must pass one unless a rating
    // is given.
    val id = highlightId!!
    val builder = newRequest(session)
    builder.setPath("/highlights/$id")
    builder.method = HttpMethod.GET
    builder.responseClass = ArticleHighlightsResponse::class.java
    builder.errorClass = EmptyError::class.java
    val request = builder.build()
    // The success callback is attached before awaiting, so a fetched highlight is added to the
    // store.
    request.observe(onSuccess = { response -> session.store.addHighlights(response) })
    return request.await().value()
  }

  override fun configureSheet() {
    super.configureSheet()

    val header = sheetHeader(this)
    if (header != null) {
      // A rating passed in selects the already-rated title.
      val string = if (rating != null) getString(R.string.rate_highlight_rated_title) else getString(R.string.rate_highlight_title)
      header.setTitle(string)
      header.headerContent.value = { HighlightsHeaderAction() }
    }

    val behavior = bottomSheetBehavior(this)
    if (behavior != null) {
      // The sheet moves between expanded and hidden without stopping at a collapsed state.
      behavior.skipCollapsed = true
    }
  }

  @Composable
  override fun Content() {
    Scaffold {
      RateHighlightContent()
    }
  }

  override val analyticsParams: Map<String, Any>? get() = null

  override val pages: List<String> get() = emptyList()
}
