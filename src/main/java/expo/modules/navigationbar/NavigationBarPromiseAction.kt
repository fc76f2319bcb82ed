/*
 * Kind 0 expects a String and kind 1 a Boolean. Each value is applied through i.b or i.a, first to
 * the activity window and then to each window in NavigationBarModule.extraWindows.
 */
package expo.modules.navigationbar

import expo.modules.kotlin.l

/**
 * Applies the value argument to the activity window and to every extra window.
 */
class NavigationBarPromiseAction(@JvmField val navigationBar: NavigationBarModule, @JvmField val kind: Int) : Function2<Any?, Any?, Unit> {
  override fun invoke(nestedobj: Any?, promise: Any?) {
    when (kind) {
      0 -> {
        // Only the exact string "dark" gives true. Any other string, for example "light", gives
        // false, and a non-String throws on the cast.
        val isDark = nestedobj as String == "dark"
        i.b(navigationBar.a().window, isDark, navigationBar.b())
        for (window in NavigationBarModule.extraWindows) {
          i.b(window, isDark, navigationBar.b())
        }
      }
      else -> {
        // A null or non-Boolean value throws on the cast.
        val visible = nestedobj as Boolean
        i.a(navigationBar.a().window, visible)
        for (window in NavigationBarModule.extraWindows) {
          i.a(window, visible)
        }
      }
    }
  }
}
