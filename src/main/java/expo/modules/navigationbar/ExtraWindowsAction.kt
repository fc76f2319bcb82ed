/*
 * A no-argument action chosen by kind. Kinds 0 and 1 post work to the activity's decor view. Kind
 * 2 registers the module as an extra-window listener on the current context, and any other kind
 * unregisters it; if there is no context, nothing happens.
 */
package expo.modules.navigationbar

class ExtraWindowsAction(@JvmField val navigationBar: NavigationBarModule, @JvmField val kind: Int) : Function0<Unit> {
  override fun invoke() {
    when (kind) {
      0 -> {
        // post runs ActionRunnable kind 0 later on the view's UI thread.
        val decorView = navigationBar.a().window.decorView
        decorView
          .post(
            ActionRunnable(
              0,
              decorView,
              navigationBar
            )
          )
      }
      1 -> {
        val decorView = navigationBar.a().window.decorView
        decorView
          .post(
            com.google.android.gms.stats.b(decorView, 19)
          )
      }
      2 -> {
        navigationBar.appContext.b.f()?.addExtraWindowEventListener(navigationBar)
      }
      else -> {
        navigationBar.appContext.b.f()?.removeExtraWindowEventListener(navigationBar)
      }
    }
  }
}
