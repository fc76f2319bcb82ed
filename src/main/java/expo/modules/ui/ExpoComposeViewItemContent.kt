/*
 * Wraps one ExpoComposeView as a composable lambda over LazyItemScope, so a lazy list can use it
 * as item content; each call renders the view's Content with the stored content.
 */
package expo.modules.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import expo.modules.kotlin.views.ExpoComposeView

// Lazy list item content that renders a single ExpoComposeView.
internal class ExpoComposeViewItemContent(
  private val content: expo.modules.kotlin.views.c,
  private val view: ExpoComposeView,
  private val kind: Int
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    view.Content(content)
  }
}
