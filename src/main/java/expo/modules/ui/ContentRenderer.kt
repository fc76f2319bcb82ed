/*
 * Draws one of three Compose contents, chosen by kind, so one class can serve as the content
 * function for the carousel, sync switch and divider views. Each of the three shared instances
 * below fixes its kind once.
 */
package expo.modules.ui

import androidx.compose.runtime.Composer
import expo.modules.kotlin.views.u
import kotlin.jvm.functions.Function4

class ContentRenderer(val kind: Int) : Function4<u, Any, Composer, Int, Unit> {

    companion object {
        @JvmField
        val carouselContent = ContentRenderer(0)
        @JvmField
        val syncSwitchContent = ContentRenderer(1)
        @JvmField
        val dividerContent = ContentRenderer(2)
    }

      override fun invoke(p1: u, p2: Any, p3: Composer, p4: Int) {
          // Compose change flags for the receiver and the props
          val changed = p4 and 0x70 or (p4 and 0xe or 8)
          // Any kind other than 0 or 1 draws Divider. p2 must be the props type of the chosen
          // branch, or the cast throws.
          when (kind) {
              0 -> ComposeViewFactory.HorizontalCenteredHeroCarouselContent(
                  p1, p2 as HorizontalCenteredHeroCarouselProps,
                  p3, changed)

              1 -> ComposeViewUtils.SyncSwitch(
                  p1, p2 as SyncSwitchProps,
                  p3, changed)

              else -> ComposeViewFactory.Divider(
                  p1, p2 as DividerProps,
                  p3, changed)
          }
      }
}
