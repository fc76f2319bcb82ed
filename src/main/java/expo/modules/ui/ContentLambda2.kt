/*
 * Draws one of four Compose components, chosen by kind, and passes each one the view scope, its
 * typed props and a callback built from view and pool. Kind 0 builds a callback only when the
 * radio props are clickable, while 1 and 2 always build one. Any other kind takes the
 * dropdown-menu branch. Each branch reuses the value from impl.L() and rebuilds it, storing it
 * with impl.j0, when the view check or impl.h(pool) reports a change.
 */
package expo.modules.ui

import androidx.compose.runtime.Composer
import expo.modules.ui.button.FloatingActionButtonProps
import expo.modules.ui.menu.ExposedDropdownMenuBoxProps
import expo.modules.ui.menu.ExposedDropdownMenuProps

/**
 * kind selects the branch in invoke. pool is handed to every callback, and a change in it also
 * forces the callback to be rebuilt.
 */
class ContentLambda2 (
  @JvmField val pool: com.facebook.imagepipeline.memory.r,
  @JvmField val kind: Int,
)
  : Function4<Any?, Any?, Any?, Any?, Any?>
{
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(
    scope: Any?,
    rawProps: Any?,
    rawComposer: Any?,
    rawChanged: Any?,
  ): Any? {
    val view = scope as expo.modules.kotlin.views.u
    val composer = rawComposer as Composer
    val changed = (rawChanged as Number).toInt()
    val impl = composer as androidx.compose.runtime.f0
    when (kind) {
      0 -> {
        val props = rawProps as RadioButtonProps
        impl.Y(1066781914)
        val onClick: (() -> Unit)?
        if (props.clickable) {
          impl.Y(-1633490746)
          // The remembered callback is recreated when the view scope or the state changed.
          val viewChanged = ((changed and 0xe) xor 6) > 4 && impl.h(view) || (changed and 6) == 4
          val invalid = viewChanged or impl.h(pool)
          var remembered = impl.L()
          if (invalid || remembered === androidx.compose.runtime.j.a) {
            remembered = ViewActionLambda(view, pool, 13)
            impl.j0(remembered)
          }
          onClick = remembered as () -> Unit
          impl.p(false)
        } else {
          // Props that are not clickable get a null callback and skip the inner group. The outer
          // group opened by impl.Y(1066781914) is still closed by the impl.p(false) that follows
          // this if.
          onClick = null
        }
        impl.p(false)
        // The flags keep bits 0x70 and 0xe of changed, always add 8 and drop bit 1. For example,
        // changed = 0x25 gives 0x20 or 8 or 4 = 0x2C.
        RadioButtonViews.RadioButtonContent(view, props, onClick, composer, (changed and 0x70) or (8 or (changed and 0xe)))
      }

      1 -> {
        val props = rawProps as FloatingActionButtonProps
        impl.Y(-1633490746)
        val scopeFlags = changed and 0xe
        // Here are worked values for changed and 0xe. A value of 4 forces true. A value of 2
        // becomes 4 after the xor, so the result is false and impl.h(view) is never called. A
        // value of 0 becomes 6, which is above 4, so the answer comes from impl.h(view).
        val viewChanged = (scopeFlags xor 6) > 4 && impl.h(view) || (changed and 6) == 4
        val invalid = viewChanged or impl.h(pool)
        var remembered = impl.L()
        if (invalid || remembered === androidx.compose.runtime.j.a) {
          remembered = ViewActionLambda(view, pool, 14)
          impl.j0(remembered)
        }
        val onClick = remembered as () -> Unit
        impl.p(false)
        com.facebook.imagepipeline.nativecode.b.a(view, props, onClick, composer, (changed and 0x70) or (8 or scopeFlags))
      }

      2 -> {
        val props = rawProps as ExposedDropdownMenuBoxProps
        impl.Y(-1633490746)
        val scopeFlags = changed and 0xe
        val viewChanged = (scopeFlags xor 6) > 4 && impl.h(view) || (changed and 6) == 4
        val invalid = viewChanged or impl.h(pool)
        var remembered = impl.L()
        if (invalid || remembered === androidx.compose.runtime.j.a) {
          remembered = ViewValueLambda(view, pool, 11)
          impl.j0(remembered)
        }
        val onChange = remembered as (Boolean) -> Unit
        impl.p(false)
        com.google.internal.firebase.inappmessaging.v1.sdkserving.q.a(view, props, onChange, composer, (changed and 0x70) or (8 or scopeFlags))
      }

      else -> {
        // Any kind other than 0, 1 or 2 ends up here, so rawProps must then be
        // ExposedDropdownMenuProps or the cast throws.
        val props = rawProps as ExposedDropdownMenuProps
        impl.Y(-1633490746)
        val scopeFlags = changed and 0xe
        val viewChanged = (scopeFlags xor 6) > 4 && impl.h(view) || (changed and 6) == 4
        val invalid = viewChanged or impl.h(pool)
        var remembered = impl.L()
        if (invalid || remembered === androidx.compose.runtime.j.a) {
          remembered = ViewActionLambda(view, pool, 15)
          impl.j0(remembered)
        }
        val onDismiss = remembered as () -> Unit
        impl.p(false)
        com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.a(view, props, onDismiss, composer, (changed and 0x70) or (8 or scopeFlags))
      }
    }
    return Unit
  }
}
