/*
 * Runs one of four handlers on an untyped argument array, chosen by caseIndex. Case 0 triggers
 * view haptic feedback, while cases 1, 2 and any other index pass a value to HapticsModule.a.
 */
package expo.modules.haptics

import android.app.Activity
import android.view.View

// Runs one of the module's haptic actions, chosen by caseIndex; any index above 2 takes the last branch.
class HapticsActionHandler(
  @JvmField val module: HapticsModule,
  @JvmField val caseIndex: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = when (caseIndex) {
    0 -> {
      val args = p1 as Array<*>
      val type = args[0] as HapticType
      val activity: Activity? = module.appContext.c()
      val view: View? = activity?.findViewById(android.R.id.content)
      // If there is no activity or content view, the safe calls make case 0 return null instead of
      // the Boolean result.
      view?.performHapticFeedback(type.toHapticFeedbackType())
    }
    1 -> {
      val args = p1 as Array<*>
      HapticsModule.a(module, expo.modules.haptics.arguments.b.a(args[0] as String))
      Unit
    }
    2 -> {
      // The array is never read, but a non-array argument still throws ClassCastException.
      p1 as Array<*>
      HapticsModule.a(module, expo.modules.haptics.arguments.c.a)
      Unit
    }
    else -> {
      val args = p1 as Array<*>
      HapticsModule.a(module, expo.modules.haptics.arguments.a.a(args[0] as String))
      Unit
    }
  }
}
