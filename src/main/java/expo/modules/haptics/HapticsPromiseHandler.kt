package expo.modules.haptics

import android.app.Activity
import android.view.View
import expo.modules.kotlin.l

// Promise-taking variant of the module's haptic actions, chosen by caseIndex; any index above 1 takes the last branch.
class HapticsPromiseHandler(
  @JvmField val module: HapticsModule,
  @JvmField val caseIndex: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * Each branch casts p1 to an array and p2 to l before use; a failing cast throws
   * ClassCastException before any haptic runs.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
    0 -> {
      p1 as Array<*>
      p2 as l
      // The first element of p1 is cast to String here.
      HapticsModule.a(module, expo.modules.haptics.arguments.b.a(p1[0] as String))
      Unit
    }
    1 -> {
      p1 as Array<*>
      p2 as l
      HapticsModule.a(module, expo.modules.haptics.arguments.a.a(p1[0] as String))
      Unit
    }
    else -> {
      p1 as Array<*>
      p2 as l
      // The first element of p1 must be a HapticType for this branch to reach the feedback call.
      val type = p1[0] as HapticType
      val activity: Activity? = module.appContext.c()
      val view: View? = activity?.findViewById(android.R.id.content)
      // Skipped without error when there is no activity or content view.
      view?.performHapticFeedback(type.toHapticFeedbackType())
      Unit
    }
  }
}
