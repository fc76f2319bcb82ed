/*
 * Renders one view's Compose content by choosing, from a fixed integer kind, the composable for
 * that view type. Each branch passes that composable the view, the props cast to the class that
 * kind expects, a remembered callback object and adjusted change flags. rememberCallback builds
 * the callback once per composition slot. It rebuilds it only when Compose reports the view or the
 * handler as changed, so across recompositions the child composable keeps getting the same
 * instance. Kind and handler are set at construction, while the props arrive with each call.
 */
package expo.modules.ui

import androidx.compose.runtime.Composer
import com.facebook.imagepipeline.memory.r
import expo.modules.kotlin.views.u
import expo.modules.ui.button.ButtonProps
import expo.modules.ui.menu.DropdownMenuItemProps
import expo.modules.ui.menu.DropdownMenuProps

/**
 * Content of one of the UI views, selected by [kind]. The view's callback is remembered
 * per view and [handler] and handed to the matching composable together with the props.
 */
class ComponentRenderer(
  @JvmField val handler: r,
  @JvmField val kind: Int
) : Function4<u, Any, Composer, Int, Unit> {

  // Same group key and invalidation as remember(view, handler) { ... } in compiled Compose code.
  private inline fun <T : Any> rememberCallback(view: u, composer: Composer, changed: Int, create: () -> T): T {
    // Opens a replace group so the remembered slot below sits at a stable position. Every path
    // reaches endReplaceGroup, because create() runs inside the group and nothing returns early.
    composer.startReplaceGroup(-1633490746)
    // Keeps only the caller's three change bits for the view parameter (mask 0xe, bit values 2, 4
    // and 8).
    val viewBits = changed and 0xe
    // With viewBits 0 or 8, xor 6 gives 6 or 14, which is above 4, so the composer is asked
    // whether view changed. With 2, 4 or 6 it gives 4, 2 or 0 and that query is skipped. Low bits
    // equal to 4 mark the callback invalid without asking. The non-short-circuit or runs
    // composer.changed(handler) on every call, so the handler check happens even when the view
    // already invalidated the value.
    val invalid = ((viewBits xor 6) > 4 && composer.changed(view) || (changed and 6) == 4) or composer.changed(handler)
    // On first composition this slot holds Composer.Empty, which forces create() even when nothing
    // was reported as changed.
    var callback = composer.rememberedValue()
    if (invalid || callback === Composer.Empty) {
      callback = create()
      // Stores the new callback in the same slot, so the next recomposition gets it back unless
      // view or handler are then reported as changed.
      composer.updateRememberedValue(callback)
    }
    composer.endReplaceGroup()
    // The cast is unchecked and relies on this slot holding only what create() produced for this
    // instance.
    @Suppress("UNCHECKED_CAST")
    return callback as T
  }

  /**
   * Exactly one branch runs per call, and each ends in return; since kind is a val, an instance
   * always delegates to the same composable.
   */
  override fun invoke(view: u, props: Any, composer: Composer, changed: Int) {
    // Change flags passed on for the view and the props.
    val childChanged = changed and 0x70 or (8 or (changed and 0xe))
    // Branch labels are kind values, while the integer given to each forwarder follows a separate
    // numbering per forwarder class, so adding a kind means picking both.
    when (kind) {
      0 -> {
        // A props object of any other class makes this cast throw ClassCastException before
        // anything is composed.
        val p = props as SwitchProps
        ComposeViewUtils.SwitchContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 1) },
          composer,
          childChanged,
        ); return
      }

      1 -> {
        val p = props as CheckboxProps
        ComposeViewFactory.CheckboxContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 2) },
          composer,
          childChanged,
        ); return
      }

      2 -> {
        // ActionForwarder and EventForwarder reuse the same numbers, so this 2 is not the same
        // callback as kind 1's EventForwarder 2.
        val p = props as TriStateCheckboxProps
        ComposeViewFactory.TriStateCheckboxContent(
          view,
          p,
          rememberCallback(view, composer, changed) { ActionForwarder(view, handler, 2) },
          composer,
          childChanged,
        )
        return
      }

      3 -> {
        // Kinds 3 through 11 all take ButtonProps and differ only in the composable called and the
        // forwarder number, which here equals the kind.
        val p = props as ButtonProps
        com.facebook.drawee.backends.pipeline.BucketTargeting.a(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 3) },
          composer,
          childChanged,
        ); return
      }

      4 -> {
        val p = props as ButtonProps
        com.facebook.drawee.backends.pipeline.BucketTargeting.d(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 4) },
          composer,
          childChanged,
        ); return
      }

      5 -> {
        val p = props as ButtonProps
        com.facebook.drawee.backends.pipeline.BucketTargeting.f(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 5) },
          composer,
          childChanged,
        ); return
      }

      6 -> {
        val p = props as ButtonProps
        com.facebook.drawee.backends.pipeline.BucketTargeting.c(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 6) },
          composer,
          childChanged,
        ); return
      }

      7 -> {
        val p = props as ButtonProps
        com.facebook.drawee.backends.pipeline.BucketTargeting.g(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 7) },
          composer,
          childChanged,
        ); return
      }

      8 -> {
        val p = props as ButtonProps
        com.facebook.imagepipeline.nativecode.c.d(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 8) },
          composer,
          childChanged,
        ); return
      }

      9 -> {
        val p = props as ButtonProps
        com.facebook.imagepipeline.nativecode.c.b(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 9) },
          composer,
          childChanged,
        ); return
      }

      10 -> {
        val p = props as ButtonProps
        com.facebook.imagepipeline.nativecode.c.c(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 10) },
          composer,
          childChanged,
        ); return
      }

      11 -> {
        val p = props as ButtonProps
        com.facebook.imagepipeline.nativecode.c.e(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 11) },
          composer,
          childChanged,
        ); return
      }

      12 -> {
        val p = props as DateTimePickerProps
        ComposeViewFactory.DateTimePickerContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 12) },
          composer,
          childChanged,
        ); return
      }

      13 -> {
        val p = props as DateRangePickerProps
        ComposeViewFactory.DateRangePickerContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 13) },
          composer,
          childChanged,
        ); return
      }

      14 -> {
        val p = props as DropdownMenuProps
        // Kinds 14 and 15 use ActionForwarder 6 and 7, continuing the sequence that ends at 11 in
        // the fallback branch.
        com.google.android.play.core.appupdate.c.a(
          view,
          p,
          rememberCallback(view, composer, changed) { ActionForwarder(view, handler, 6) },
          composer,
          childChanged,
        )
        return
      }

      15 -> {
        val p = props as DropdownMenuItemProps
        com.google.android.gms.dynamite.e.a(
          view,
          p,
          rememberCallback(view, composer, changed) { ActionForwarder(view, handler, 7) },
          composer,
          childChanged,
        )
        return
      }

      // From here on, EventForwarder numbers no longer equal the kind: 16 and 17 use 17 and 18,
      // and chips 20 to 23 use 24 to 27.
      16 -> {
        val p = props as SearchBarProps
        ComposeViewFactory.SearchBarContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 17) },
          composer,
          childChanged,
        ); return
      }

      17 -> {
        val p = props as DockedSearchBarProps
        ComposeViewFactory.DockedSearchBarContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 18) },
          composer,
          childChanged,
        ); return
      }

      18 -> {
        val p = props as PullToRefreshBoxProps
        ComposeViewFactory.PullToRefreshBoxContent(
          view,
          p,
          rememberCallback(view, composer, changed) { ActionForwarder(view, handler, 8) },
          composer,
          childChanged,
        ); return
      }

      19 -> {
        val p = props as AlertDialogProps
        ComposeViewFactory.AlertDialogContent(
          view,
          p,
          rememberCallback(view, composer, changed) { ActionForwarder(view, handler, 9) },
          composer,
          childChanged,
        ); return
      }

      20 -> {
        val p = props as AssistChipProps
        ComposeViewFactory.AssistChipContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 24) },
          composer,
          childChanged,
        ); return
      }

      21 -> {
        val p = props as InputChipProps
        ComposeViewFactory.InputChipContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 25) },
          composer,
          childChanged,
        ); return
      }

      22 -> {
        val p = props as SuggestionChipProps
        ComposeViewFactory.SuggestionChipContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 26) },
          composer,
          childChanged,
        ); return
      }

      23 -> {
        val p = props as FilterChipProps
        ComposeViewFactory.FilterChipContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 27) },
          composer,
          childChanged,
        ); return
      }

      24 -> {
        // Kinds 24 to 27 share ToggleButtonProps. Kinds 24 and 25 use EventForwarder 28 and 29,
        // while 26 and 27 switch to ToggleEventForwarder 0 and 1.
        val p = props as ToggleButtonProps
        ComposeViewUtils.IconToggleButtonContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 28) },
          composer,
          childChanged,
        ); return
      }

      25 -> {
        val p = props as ToggleButtonProps
        ComposeViewUtils.FilledIconToggleButtonContent(
          view,
          p,
          rememberCallback(view, composer, changed) { EventForwarder(view, handler, 29) },
          composer,
          childChanged,
        ); return
      }

      26 -> {
        val p = props as ToggleButtonProps; ComposeViewUtils.FilledTonalIconToggleButtonContent(
          view,
          p,
          rememberCallback(view, composer, changed) { ToggleEventForwarder(view, handler, 0) },
          composer,
          childChanged,
        ); return
      }

      27 -> {
        val p = props as ToggleButtonProps; ComposeViewUtils.OutlinedIconToggleButtonContent(
          view,
          p,
          rememberCallback(view, composer, changed) { ToggleEventForwarder(view, handler, 1) },
          composer,
          childChanged,
        ); return
      }

      28 -> {
        val p = props as NavigationBarItemProps; ComposeViewFactory.NavigationBarItemContent(
          view,
          p,
          rememberCallback(view, composer, changed) { ActionForwarder(view, handler, 10) },
          composer,
          childChanged,
        ); return
      }

      else -> {
        // Any kind outside 0 to 28, negatives included, lands here and must come with
        // BasicAlertDialogProps, or the cast throws.
        val p = props as BasicAlertDialogProps; ComposeViewFactory.BasicAlertDialogContent(
          view,
          p,
          rememberCallback(view, composer, changed) { ActionForwarder(view, handler, 11) },
          composer,
          childChanged,
        ); return
      }
    }
  }
}
